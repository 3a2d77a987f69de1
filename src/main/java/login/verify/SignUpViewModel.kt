/*
 * Each call launches in viewModelScope and posts the repository's Result, whether it is a success
 * or a failure, so the observers decide what a failure means. loadCenters fills centers with the
 * centers open for sign-up. checkEmail fills emailChecked with the server's answer for the e-mail
 * at the center of the given public token; SignUpCoroutine is what calls it.
 */
package login.verify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.api.register.centers.CentersToRegister
import kotlinx.coroutines.launch
import livedata.StateLiveData
import result.Result
import signup.SignUpRepository

/** The sign-up form: the centers open for sign-up, and whether the e-mail is still free. */
class SignUpViewModel(private val signUpRepository: SignUpRepository) : ViewModel() {
    val centers: StateLiveData<Result<CentersToRegister>> = StateLiveData()
    val emailChecked: StateLiveData<Result<Any>> = StateLiveData()

    fun loadCenters() {
        viewModelScope.launch { centers.value = signUpRepository.getCenterToSignUp() }
    }

    fun checkEmail(email: String, centerPublicToken: String) {
        viewModelScope.launch { emailChecked.value = signUpRepository.existsEmail(email, centerPublicToken) }
    }
}
