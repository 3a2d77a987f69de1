package training.addreplace

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.training.TrainingRepository
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.workout.Session
import result.Result

/** One session of the member's routine: its exercises, and finishing it. */
class WorkoutViewModel(private val repository: TrainingRepository) : ViewModel() {

    @JvmField
    var exercises: ArrayList<Exercise> = arrayListOf()

    val session = MutableLiveData<Session?>()

    /** true once the session is finished; false when finishing failed. */
    val finished = MutableLiveData<Boolean>()

    suspend fun loadSession(numberWeek: Int, numberDay: Int) {
        val result = repository.getWorkout(numberWeek, numberDay)
        if (result is Result.Success) exercises = result.data.exercises
        session.postValue((result as? Result.Success)?.data)
    }

    suspend fun finishSession(numberWeek: Int, numberDay: Int, validateAll: Boolean) {
        finished.postValue(repository.finishWorkout(numberWeek, numberDay, validateAll) is Result.Success)
    }
}
