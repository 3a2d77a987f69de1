package viewmodel

import android.content.BroadcastReceiver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.form.repository.QuestionnaireRepository
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import receivers.ReceiverFilters
import result.Result

/** A questionnaire: its form (read-only once answered), the answers given and sending them. */
class QuestionnaireViewModel(private val repository: QuestionnaireRepository) : ViewModel() {
    val form = MutableLiveData<FormMapper.CompleteForm>()
    val loading = MutableLiveData<Boolean>()
    /** True once the answers are sent; false when sending failed. */
    val completed = MutableLiveData<Boolean>()
    /** The questions answered since the form opened. */
    val answered = MutableLiveData<Set<Int>>(setOf())

    val receiver: Lazy<BroadcastReceiver> = lazy { ReceiverFilters.answerReceiver(answered) }

    suspend fun loadQuestionnaire(isCompleted: Boolean, idQuestionnaire: Int) {
        loading.value = true
        val result = withContext(Dispatchers.IO) { repository.getQuestionnaire(idQuestionnaire) }
        if (result is Result.Success) form.value = FormMapper.toCompleteForm(idQuestionnaire, result.data.pages, isCompleted)
        loading.value = false
    }

    suspend fun sendAnswers() {
        val current = form.value ?: return
        loading.value = true
        val result = withContext(Dispatchers.IO) { repository.sendAnswers(current) }
        loading.value = false
        completed.value = result is Result.Success
    }
}
