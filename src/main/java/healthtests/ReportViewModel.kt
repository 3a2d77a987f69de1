/*
 * Loads the signed-in member's weighing history and removes single weighings. A successful removal
 * rebuilds the list locally instead of reloading it. A failed removal leaves history untouched and
 * raises removeFailed.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.WeightHistory
import result.Result

/** The member's weighing history; null when it could not be loaded. A removal that fails keeps the list. */
class ReportViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val history = MutableLiveData<WeightHistory?>()
    val removeFailed = MutableLiveData<Boolean>()

    suspend fun loadHistory(iterations: Int) {
        // iterations is passed to the repository unchanged. A failed load sets history to null.
        history.value = (repository.getWeigingHistory(loginRepository.getMemberId(), iterations) as? Result.Success)?.data
    }

    suspend fun removeWeight(weightId: Int) {
        if (repository.removeHistoryWeight(loginRepository.getMemberId(), weightId) is Result.Success) {
            // A new WeightHistory is built so observers get a fresh object; a null history stays
            // null. Removing id 7 from ids [5, 7, 9] leaves [5, 9].
            history.value = history.value?.let { list ->
                WeightHistory().apply { addAll(list.filter { it.id != weightId }) }
            }
        } else {
            // Every failure sets true, and nothing in this class sets it back to false.
            removeFailed.value = true
        }
    }
}
