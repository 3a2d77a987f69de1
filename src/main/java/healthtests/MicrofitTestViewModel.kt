/*
 * Loads the signed-in member's Microfit assessment results as DownloadTestData and publishes them
 * through result.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.DownloadTestData
import result.Result

/** The Microfit assessment results; null when they could not be loaded. */
class MicrofitTestViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val result = MutableLiveData<DownloadTestData>()

    suspend fun loadTestData() {
        // A failed or non-success load sets the value to null, so observers must handle null.
        result.value = (repository.getMicrofitTest(loginRepository.getMemberId()) as? Result.Success)?.data
    }
}
