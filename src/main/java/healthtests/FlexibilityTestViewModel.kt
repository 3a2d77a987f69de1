/*
 * Fetches the signed-in member's flexibility tests and publishes them, or null, through result.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.flexibility.FlexibilityTestData
import result.Result

/** The member's flexibility tests; null when they could not be loaded. */
class FlexibilityTestViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val result = MutableLiveData<FlexibilityTestData?>()

    suspend fun loadTestData() {
        // The member id is read at each call, so a reload follows the current login. A failure
        // arrives as null, not as an error.
        result.value = (repository.getFlexibilityTest(loginRepository.getMemberId()) as? Result.Success)?.data
    }
}
