/*
 * Fetches the signed-in member's PAR-Q answers from the health-test repository and publishes them
 * through result.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.PARQ11TestData
import result.Result

/** The member's PAR-Q answers; null when they could not be loaded. */
class ParQ11ViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val result = MutableLiveData<PARQ11TestData>()

    suspend fun loadTestData() {
        // A non-success result publishes null. Setting value directly requires the main thread.
        result.value = (repository.getParQ11Test(loginRepository.getMemberId()) as? Result.Success)?.data
    }
}
