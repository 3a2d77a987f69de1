package login.verify

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.onboarding.OnboardingStep
import com.zalnerix.common.entities.api.CentersData
import com.zalnerix.common.entities.api.login.DuplicateAccount
import com.zalnerix.common.entities.api.login.LoginRequest
import com.zalnerix.common.entities.api.login.LoginResponse
import kotlinx.coroutines.launch
import livedata.StateLiveData
import result.Result
import state.ResultState

/**
 * The login: with e-mail and password, then with the account picked among those that share them.
 * A login ends in the member's next onboarding step, in the accounts to pick from, or in an error.
 */
class AccountSelectorViewModel(private val sessionRepository: SessionRepository) : ViewModel() {
    val state: StateLiveData<ResultState> = StateLiveData()
    val step: StateLiveData<OnboardingStep> = StateLiveData()
    val accounts: StateLiveData<LoginResponse> = StateLiveData()
    val error: StateLiveData<Result.Failure> = StateLiveData()

    /** The picked account and its center. */
    @JvmField
    val store: MutableLiveData<DuplicateAccount> = MutableLiveData()
    @JvmField
    val currentCenter: MutableLiveData<CentersData> = MutableLiveData()

    /** The password of the last login, for the account pick. */
    var password: String = ""
    var hash: String = ""

    fun login(email: String, password: String) {
        this.password = password
        access(LoginRequest(email, password))
    }

    /** Logs in to the account of [centerId] among those that the login [hash] found. */
    fun verifyCode(hash: String, password: String, centerId: Int) =
        access(LoginRequest(null, password, centerId, hash))

    internal fun access(request: LoginRequest) {
        state.value = ResultState.Progress
        viewModelScope.launch {
            val result = sessionRepository.login(request)
            state.value = ResultState.Success
            when {
                result is Result.Failure -> error.value = result
                (result as Result.Success).data.userId != null ->
                    step.value = SessionRepository.step(result.data)
                else -> {
                    hash = result.data.hash ?: ""
                    accounts.value = result.data
                }
            }
        }
    }
}
