/*
 * Loads the signed-in member's tracing-test documents and publishes them through tracingData.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.DownloadTestData
import result.Result

/** The tracing test's follow-up documents; null when they could not be loaded. */
class TracingViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val tracingData = MutableLiveData<DownloadTestData>()

    suspend fun loadTracingData() {
        // Any result other than Result.Success is published as null. The member id is taken from
        // the login repository at each call.
        tracingData.value = (repository.getTracingTest(loginRepository.getMemberId()) as? Result.Success)?.data
    }
}
