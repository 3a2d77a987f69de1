/*
 * Loads the signed-in member's nutritional-analysis documents and publishes them through result.
 * settingsRepository is only exposed as a field, not used by the load.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository.SettingsRepository
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.DownloadTestData
import result.Result

/** The nutritional-analysis documents; null when they could not be loaded. */
class NutritionalAnalysisViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository,
    @JvmField val settingsRepository: SettingsRepository
) : ViewModel() {
    val result = MutableLiveData<DownloadTestData>()

    suspend fun loadTestData() {
        // Any result other than Result.Success publishes null. The member id is read from the
        // login repository at each call.
        result.value = (repository.getNutritionalAnalysisTest(loginRepository.getMemberId()) as? Result.Success)?.data
    }
}
