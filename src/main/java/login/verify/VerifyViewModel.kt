/*
 * Drives the e-mail verification screen. sendNewEmail asks the sign-up repository, on the IO
 * dispatcher, to send a new verification mail and posts true to emailSent only on success.
 * verifyEmail loads the session and posts whether the server marks the e-mail as verified. When it
 * does, nextStep is set before emailVerified changes, so observers of emailVerified can read
 * nextStep at once.
 */
package login.verify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import livedata.StateLiveData
import app.onboarding.OnboardingStep
import app.repository.SettingsRepository
import result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import signup.SignUpRepository

internal class VerifyViewModel(private val settingsRepository: SettingsRepository,
                               private val signUpRepository: SignUpRepository,
                               private val sessionRepository: SessionRepository) : ViewModel() {
    val emailVerified: StateLiveData<Boolean> = StateLiveData()
    val emailSent: StateLiveData<Boolean> = StateLiveData()

    fun sendNewEmail() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                signUpRepository.sendNewVerifyEmail()
            }
            emailSent.value = result is Result.Success
        }
    }

    /** The member's next step, once the server holds the e-mail as verified. */
    var nextStep: OnboardingStep? = null

    /** Asks the server whether the e-mail is verified now; emailVerified tells it. */
    fun verifyEmail() {
        viewModelScope.launch {
            val result = sessionRepository.session()
            val verified = result is Result.Success && result.data.emailVerified
            // The cast is needed because the smart cast from the check above does not carry over
            // through the combined verified flag.
            if (verified) nextStep = SessionRepository.step((result as Result.Success).data)
            emailVerified.value = verified
        }
    }
}
