/*
 * registerUser signs up with the form's data at the center's public token. On success,
 * SessionRepository.store keeps the new account's session, saving its ids and settings and
 * registering the push token. A failure stores nothing and posts false.
 */
package login.verify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.api.register.RegisterData
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem
import kotlinx.coroutines.launch
import livedata.StateLiveData
import result.Result
import signup.SignUpRepository

/** The sign-up terms: creates the account at the center, logged in; termsAccepted tells whether it was made. */
class TermsViewModel(
    private val signUpRepository: SignUpRepository,
    private val sessionRepository: SessionRepository
) : ViewModel() {
    val termsAccepted: StateLiveData<Boolean> = StateLiveData()

    fun registerUser(center: CentersToRegisterItem, registerData: RegisterData) {
        viewModelScope.launch {
            val result = signUpRepository.signUp(registerData, center.publicToken)
            if (result is Result.Success) sessionRepository.store(result.data.session)
            // The value is posted only after store returns, so observers see true only once the
            // session is kept.
            termsAccepted.value = result is Result.Success
        }
    }
}
