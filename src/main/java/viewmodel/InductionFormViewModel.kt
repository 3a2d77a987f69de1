package viewmodel

import android.content.BroadcastReceiver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bravevan.BraveVanRepository
import app.form.repository.QuestionnaireRepository
import com.zalnerix.common.entities.api.onboarding.OnBoardingTaskList
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import fe.OnboardingPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import profile.ProfileRepository
import receivers.ReceiverFilters
import result.Result

/**
 * The induction survey: its form, and creating the assistant from the answers (the answers are
 * sent, the assistant is switched on and its tasks are read), or switching the assistant off.
 */
class InductionFormViewModel(
    private val questionnaireRepository: QuestionnaireRepository,
    private val braveVanRepository: BraveVanRepository,
    private val profileRepository: ProfileRepository,
    val onboardingPreference: OnboardingPreference
) : ViewModel() {
    val form = MutableLiveData<FormMapper.CompleteForm>()
    val loading = MutableLiveData<Boolean>()
    /** True once the assistant is switched off; false when that failed. */
    val completed = MutableLiveData<Boolean>()
    /** The assistant's tasks, once it is created. */
    val taskList = MutableLiveData<OnBoardingTaskList>()
    /** The questions answered since the form opened. */
    val answered = MutableLiveData<Set<Int>>(setOf())

    val receiver: Lazy<BroadcastReceiver> = lazy { ReceiverFilters.answerReceiver(answered) }

    /** Reads the induction survey into the form. */
    suspend fun loadInductionTasks() {
        loading.value = true
        val result = withContext(Dispatchers.IO) { questionnaireRepository.getInductionForm() }
        if (result is Result.Success) form.value = FormMapper.toCompleteForm(result.data.idQuestionnaire, result.data.pages, false)
        loading.value = false
    }

    /** Sends the answers, switches the assistant on and reads its tasks; a failure publishes no tasks. */
    suspend fun createAssistant() {
        val current = form.value ?: return
        loading.value = true
        val tasks = withContext(Dispatchers.IO) {
            val sent = questionnaireRepository.sendAnswers(current)
            if (sent is Result.Success && profileRepository.setOnBoarding(true) is Result.Success) {
                (braveVanRepository.getOnBoardingTasks() as? Result.Success)?.data
            } else null
        }
        loading.value = false
        if (tasks != null) {
            onboardingPreference.preferences.edit().putBoolean(onboardingPreference.key, true).apply()
            taskList.value = tasks
        } else {
            completed.value = false
        }
    }

    /** Switches the assistant off. */
    suspend fun cancelAssistant() {
        loading.value = true
        val result = withContext(Dispatchers.IO) { profileRepository.setOnBoarding(false) }
        loading.value = false
        completed.value = result is Result.Success
    }
}
