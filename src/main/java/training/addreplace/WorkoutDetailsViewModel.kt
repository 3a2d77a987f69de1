package training.addreplace

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.training.TrainingRepository
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.workout.Execution
import result.Result

/** One exercise of a session: validating it, or cancelling it and loading what follows. */
class WorkoutDetailsViewModel(private val repository: TrainingRepository) : ViewModel() {

    val executions = MutableLiveData<List<Execution>>()

    /** true once the exercise is validated, false when that failed. */
    val validated = MutableLiveData<Boolean>()

    suspend fun validateExercise(exercise: Exercise) {
        validated.postValue(repository.validateExercise(exercise.idExerciseDetail) is Result.Success)
    }

    /** Cancels the exercise for the reason picked (page, from 1) and shows the series it leaves. */
    suspend fun loadNextPage(idWorkoutHeader: Int, idExerciseDetail: Int, page: Int) {
        val result = repository.cancelExercise(idWorkoutHeader, idExerciseDetail, page)
        if (result is Result.Success) executions.postValue(result.data.executions ?: arrayListOf())
    }
}
