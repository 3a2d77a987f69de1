/*
 * Loads one member's blood-pressure readings into a LiveData for the screen to observe. The caller
 * supplies the member id.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.BloodPressureTestData
import result.Result

/** A member's blood-pressure readings; null when they could not be loaded. */
class BloodPressureViewModel(private val repository: HealthTestRepository) : ViewModel() {
    val result = MutableLiveData<BloodPressureTestData?>()

    suspend fun loadTestData(memberId: Int) {
        // Any result other than Result.Success becomes null. Assigning value needs the main
        // thread.
        result.value = (repository.getBloodPressureTest(memberId) as? Result.Success)?.data
    }
}
