package terms

import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.onboarding.OnboardingStep
import app.repository.SettingsRepository
import com.zalnerix.common.entities.api.CenterSettingAndPermissionDataSettings
import kotlinx.coroutines.launch
import login.verify.SessionRepository
import result.Result
import state.ResultState

/** The onboarding's terms step: the center's legal text, the acceptance switch, the step after it. */
class TermsViewModel(
    private val settingsRepository: SettingsRepository,
    private val sessionRepository: SessionRepository
) : ViewModel() {
    val enabled: MutableLiveData<Boolean> = MutableLiveData()
    val text: MutableLiveData<String> = MutableLiveData()
    val status: MutableLiveData<ResultState> = MutableLiveData()

    /** The logged-in member's center, as the login stored it. */
    val center: Supplier<CenterSettingAndPermissionDataSettings> = Supplier { settingsRepository.getCenterData() }

    /** The member's next step once the terms are accepted. */
    var nextStep: OnboardingStep? = null

    fun acceptTerms() {
        status.value = ResultState.Progress
        viewModelScope.launch {
            val result = sessionRepository.completeStep("terms", emptyMap())
            if (result is Result.Success) nextStep = SessionRepository.step(result.data)
            status.value = ResultState.Success
        }
    }
}
