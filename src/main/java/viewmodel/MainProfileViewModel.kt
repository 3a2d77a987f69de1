package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import livedata.StateLiveData
import profile.ProfileRepository
import result.Result

/** The profile header: the member's full name, read again from the server on each opening. */
class MainProfileViewModel(val userRepository: ProfileRepository) : ViewModel() {

    val fullName = StateLiveData<String>()

    init {
        viewModelScope.launch {
            val result = userRepository.refreshUser()
            if (result is Result.Success) fullName.value = result.data.name + " " + result.data.lastName
        }
    }
}
