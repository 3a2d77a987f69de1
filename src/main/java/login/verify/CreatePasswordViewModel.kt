package login.verify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LoginRepository
import app.repository.ResetPasswordRepository
import com.zalnerix.common.entities.api.login.LoginRequest
import com.zalnerix.common.entities.api.login.ResetPasswordRequest
import kotlinx.coroutines.launch
import livedata.StateLiveData
import result.Result
import state.ResultState

/**
 * Saves a new password: for the e-mail whose reset code was verified, or else for the logged-in
 * member; then logs in with it.
 */
class CreatePasswordViewModel(
    private val resetPasswordRepository: ResetPasswordRepository,
    private val sessionRepository: SessionRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val state: StateLiveData<ResultState> = StateLiveData()
    val result: StateLiveData<Boolean> = StateLiveData()

    /** The e-mail of a verified reset code. */
    var username: String? = null

    fun resetPassword(resetPasswordRequest: ResetPasswordRequest) {
        val email = username ?: loginRepository.getEmail()
        state.value = ResultState.Progress
        viewModelScope.launch {
            val reset = resetPasswordRepository.resetPassword(email, resetPasswordRequest.password)
            if (reset is Result.Success && reset.data.success) {
                sessionRepository.login(LoginRequest(email, resetPasswordRequest.password))
                username = null
                result.value = true
            }
            state.value = ResultState.Success
        }
    }
}
