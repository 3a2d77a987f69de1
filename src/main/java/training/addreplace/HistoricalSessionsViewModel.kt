/*
 * Fetches an exercise's past sessions within one workout header and posts them to history.
 */
package training.addreplace

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.SettingsRepository
import app.training.TrainingRepository
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import result.Result

/** An exercise's history; null when it could not be loaded. */
class HistoricalSessionsViewModel(
    private val repository: TrainingRepository,
    @JvmField val settingsRepository: SettingsRepository
) : ViewModel() {

    val history = MutableLiveData<HistoricalSessionsList?>()

    suspend fun getHistoricalSessions(idWorkoutHeader: Int, idExercise: Int) {
        val result = repository.getHistoricalSessions(idWorkoutHeader, idExercise)
        // postValue lets this run off the main thread. Any result other than Success replaces the
        // earlier list with null.
        history.postValue(if (result is Result.Success) result.data else null)
    }
}
