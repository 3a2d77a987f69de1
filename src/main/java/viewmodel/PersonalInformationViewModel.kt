/*
 * Reads the member's personal data through the profile repository and splits the outcome into two
 * streams: the data on success, the failure's message on error. Each loadData call starts a new
 * coroutine in viewModelScope.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.api.PersonalData
import kotlinx.coroutines.launch
import livedata.StateLiveData
import profile.ProfileRepository
import result.Result

/** The member's personal data, or the reason it could not be read. */
class PersonalInformationViewModel(private val profileRepository: ProfileRepository) : ViewModel() {

    val personalDataEvent = StateLiveData<PersonalData>()
    val errorMessageEvent = StateLiveData<String>()

    fun loadData() {
        viewModelScope.launch {
            // A failure whose exception has no message publishes an empty string, so the error
            // observer still fires.
            when (val result = profileRepository.getPersonalData()) {
                is Result.Success -> personalDataEvent.value = result.data
                is Result.Failure -> errorMessageEvent.value = result.exception.message ?: ""
            }
        }
    }
}
