/*
 * Sends one add or replace request for a single exercise and reports the outcome through
 * resultState. The value is true for Result.Success and false for any other result. Each request
 * runs in viewModelScope, so it is cancelled with the ViewModel. The repository work runs on
 * Dispatchers.IO, and the result is published back on the scope's main dispatcher.
 */
package training.addreplace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.addreplace.AddExercise
import result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.StateLiveData
import app.training.AddReplaceExerciseRepository

class AddOrReplaceExerciseDetailViewModel(
    private val addOrReplaceExerciseRepository: AddReplaceExerciseRepository
) : ViewModel() {

    val resultState = StateLiveData<Boolean>()

    fun addExercise(
        idWorkoutHeader: Int,
        idExercise: Int,
        numberWeek: Int,
        numberDay: Int
    ) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // The repository takes a list, so the one exercise is wrapped in a list of size
                // one.
                val exercisesToAdd = arrayListOf<AddExercise>().apply {
                    add(
                        AddExercise(
                            idExercise = idExercise,
                            idWorkoutHeader = idWorkoutHeader,
                            numberWeek = numberWeek,
                            numberDay = numberDay
                        )
                    )
                }
                addOrReplaceExerciseRepository.addExerciseActivityOrSportSession(idWorkoutHeader, exercisesToAdd)
            }

            resultState.setValue(result is Result.Success)
        }
    }

    fun replaceExercise(exerciseToReplace: Exercise, idExercise: Int) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // The type argument is the exercise's own idTypeWorkout. The two zeros take the
                // places where ExerciseViewModel.replaceElement passes the selected activity and
                // sport ids.
                addOrReplaceExerciseRepository.replaceElement(
                    exerciseToReplace,
                    exerciseToReplace.idTypeWorkout,
                    idExercise,
                    0,
                    0
                )
            }

            resultState.setValue(result is Result.Success)
        }
    }
}
