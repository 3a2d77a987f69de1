package training.addreplace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.api.training.addreplace.AddExercise
import result.Result
import kotlinx.coroutines.launch
import livedata.StateLiveData
import app.training.AddReplaceExerciseRepository

/**
 * resultState is supplied from outside, so whoever holds it sees the outcome of addElements.
 */
class ExerciseViewModel(
    private val elementsState: AddReplaceElementsState,
    private val repository: AddReplaceExerciseRepository,
    private val resultState: StateLiveData<Boolean>
) : ViewModel() {

    /**
     * Builds one AddExercise per selected element and sends them all in one request. An empty
     * selection still sends the request, with an empty list.
     */
    fun addElements(idWorkoutHeader: Int, numberWeek: Int, numberDay: Int) {
        viewModelScope.launch {
            val filterSelected = elementsState.filterExerciseControl.filterType
            val exercisesToAdd = mutableListOf<AddExercise>()
            // These filter types list exercises rather than sports or activities
            if (filterSelected == 5 || filterSelected == 7 || filterSelected == 6) {
                elementsState.elementsSelectedToAddOrReplace.exercisesSelected.forEach {
                    exercisesToAdd.add(
                        AddExercise(
                            idExercise = it.id,
                            idWorkoutHeader = idWorkoutHeader,
                            numberWeek = numberWeek,
                            numberDay = numberDay
                        )
                    )
                }
            } else {
                // Any filterType other than 5, 6 or 7 falls through to the sub-filter, which
                // decides between sports and activities.
                val subFilterSelected = elementsState.filterExerciseControl.subFilterId
                when (subFilterSelected) {
                    // 13 sends only sports and 0 sends only activities. Any other sub-filter sends
                    // both lists, sports first and then activities.
                    13 -> {
                        elementsState.elementsSelectedToAddOrReplace.sportsSelected.forEach {
                            exercisesToAdd.add(
                                AddExercise(
                                    idWorkoutHeader = idWorkoutHeader,
                                    sportSessionId = it.id,
                                    numberWeek = numberWeek,
                                    numberDay = numberDay
                                )
                            )
                        }
                    }
                    0 -> {
                        elementsState.elementsSelectedToAddOrReplace.activitiesSelected.forEach {
                            exercisesToAdd.add(
                                AddExercise(
                                    idActivity = it.id,
                                    idWorkoutHeader = idWorkoutHeader,
                                    numberWeek = numberWeek,
                                    numberDay = numberDay
                                )
                            )
                        }
                    }
                    else -> {
                        elementsState.elementsSelectedToAddOrReplace.sportsSelected.forEach {
                            exercisesToAdd.add(
                                AddExercise(
                                    idWorkoutHeader = idWorkoutHeader,
                                    sportSessionId = it.id,
                                    numberWeek = numberWeek,
                                    numberDay = numberDay
                                )
                            )
                        }
                        // Each AddExercise sets exactly one of idExercise, sportSessionId or
                        // idActivity, matching the list it came from.
                        elementsState.elementsSelectedToAddOrReplace.activitiesSelected.forEach {
                            exercisesToAdd.add(
                                AddExercise(
                                    idActivity = it.id,
                                    idWorkoutHeader = idWorkoutHeader,
                                    numberWeek = numberWeek,
                                    numberDay = numberDay
                                )
                            )
                        }
                    }
                }
            }
            val resultRequest = repository.addExerciseActivityOrSportSession(
                idWorkoutHeader = idWorkoutHeader,
                exercisesToAdd = exercisesToAdd
            )
            // True only for Result.Success, so any failed request reports false.
            resultState.setValue(resultRequest is Result.Success)
        }
    }
}
