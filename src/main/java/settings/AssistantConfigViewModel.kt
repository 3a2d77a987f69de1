/*
 * Holds the onboarding option read at creation and saves changes to it. The view model replaces
 * assistantConfig only on success, then posts the outcome to assistantState.
 */
package settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import livedata.StateLiveData
import profile.ProfileRepository
import result.Result

/** The onboarding assistant switch: the stored option, and whether the last change was saved. */
class AssistantConfigViewModel(@JvmField val configRepository: ProfileRepository) : ViewModel() {

    val assistantConfig = MutableLiveData(configRepository.getUserConfig())
    val assistantState = StateLiveData<Boolean>()

    fun changeOnBoarding(active: Boolean) {
        viewModelScope.launch {
            val result = configRepository.setOnBoarding(active)
            if (result is Result.Success) assistantConfig.value = result.data
            // This is set after assistantConfig, so an observer of the state already sees the new
            // config.
            assistantState.value = result is Result.Success
        }
    }
}
