/*
 * Fetches the signed-in member's VO2 test data through getV02Test and publishes it in result.
 * settingsRepository is only exposed as a field, not read here.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository.SettingsRepository
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.vo2test.V02TestData
import result.Result

/** The member's VO2 tests; null when they could not be loaded. */
class GeneralTestViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository,
    @JvmField val settingsRepository: SettingsRepository
) : ViewModel() {
    val result = MutableLiveData<V02TestData?>()

    suspend fun loadTestData() {
        // Non-success results become null. Since value is assigned directly, the call belongs on
        // the main thread.
        result.value = (repository.getV02Test(loginRepository.getMemberId()) as? Result.Success)?.data
    }
}
