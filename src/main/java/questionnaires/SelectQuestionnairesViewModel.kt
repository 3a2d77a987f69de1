/*
 * Loads the questionnaires on a coroutine in the view model's scope and publishes them on one
 * LiveData.
 */
package questionnaires

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.form.repository.QuestionnaireRepository
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaire
import kotlinx.coroutines.launch
import result.Result

/** The member's questionnaires, pending and answered; a failed read lists none. */
class SelectQuestionnairesViewModel(private val repository: QuestionnaireRepository) : ViewModel() {
    val stateQuestionnaire = MutableLiveData<StateQuestionnaire>()

    fun getQuestionnaires() {
        viewModelScope.launch {
            val result = repository.getQuestionnaires()
            // Any result that is not Success becomes an empty StateQuestionnaire, whatever its
            // error, so this call never posts null.
            stateQuestionnaire.value = if (result is Result.Success) result.data else StateQuestionnaire()
        }
    }
}
