/*
 * Loads the signed-in member's Cooper tests and publishes them, or null, through result. The
 * member id comes from the login repository, not from the caller. settingsRepository is only held
 * as a field here.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository.SettingsRepository
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.cooperTest.CooperTestData
import result.Result

/** The member's Cooper tests; null when they could not be loaded. */
class CooperTestViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository,
    @JvmField val settingsRepository: SettingsRepository
) : ViewModel() {
    val result = MutableLiveData<CooperTestData?>()

    suspend fun loadTestData() {
        // A result that is not Result.Success is published as null. Because value is set directly,
        // this must run on the main thread.
        result.value = (repository.getCooperTest(loginRepository.getMemberId()) as? Result.Success)?.data
    }
}
