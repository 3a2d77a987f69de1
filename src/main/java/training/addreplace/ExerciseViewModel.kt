/*
 * Loads candidates to add to or replace in a workout into elementsLiveData. These are either a
 * center's activities and sports or the exercises of an objective, narrowed by a sub-filter and
 * search text. The add and replace calls read the filter type, sub-filter id and current
 * selections from elementsState, so that state must already hold the user's choices when they run.
 * Both writes end by setting resultState, which the caller supplies, to whether the repository
 * returned Result.Success.
 */
package training.addreplace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.addreplace.AddExercise
import com.zalnerix.common.entities.uimodel.training.ElementsToAddOrReplace
import androidx.lifecycle.MutableLiveData
import result.Result
import kotlinx.coroutines.launch
import livedata.StateLiveData
import app.training.AddReplaceExerciseRepository

class ExerciseViewModel(
    private val elementsState: ElementsToAddOrReplace,
    private val repository: AddReplaceExerciseRepository,
    val resultState: StateLiveData<Boolean>
) : ViewModel() {

    /**
     * Builds one AddExercise per selected item for the given week and day and sends them all in a
     * single request. With nothing selected the list is empty and the request is still sent.
     */
    fun addElements(idWorkoutHeader: Int, numberWeek: Int, numberDay: Int) {
        viewModelScope.launch {
            val filterSelected = elementsState.filterExerciseControl.filterType
            val exercisesToAdd = arrayListOf<AddExercise>()
            // These filter types list exercises rather than sports or activities
            if (filterSelected == 5 || filterSelected == 7 || filterSelected == 6) {
                // Filter types 5, 6 and 7 use only exercisesSelected, and any selected sports or
                // activities are ignored.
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
                val subFilterSelected = elementsState.filterExerciseControl.subFilterId
                // Sub-filter 13 sends only sports, 0 sends only activities, and any other id sends
                // both. Example: sub-filter 9 with two sports and one activity selected gives
                // three items, sports first.
                when (subFilterSelected) {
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
                        // Activities are appended after the sports, so the request keeps that
                        // order.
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
                addExercise = exercisesToAdd
            )
            // True only for Result.Success; any other result sets false.
            resultState.setValue(resultRequest is Result.Success)
        }
    }

    /** The elements loaded for the list; null when loading failed. */
    val elementsLiveData = MutableLiveData<ElementsToAddOrReplace>()

    /** Set whenever the selection changes. */
    val selectedLiveData = MutableLiveData<Boolean>()

    /** The center's activities and sports; subFilterId 13 keeps the sports, 0 the activities. */
    fun loadExercises(subFilterId: Int, text: String?) {
        // Any subFilterId other than 13 or 0 keeps both lists. Each kept list is narrowed by name
        // through matches.
        viewModelScope.launch {
            val result = repository.getActivitiesAndSports()
            elementsLiveData.value = (result as? Result.Success)?.data?.let { center ->
                ElementsToAddOrReplace(
                    activities = if (subFilterId == 13) arrayListOf() else ArrayList(center.activities.filter { matches(it.name, text) }),
                    sports = if (subFilterId == 0) arrayListOf() else ArrayList(center.sports.filter { matches(it.name, text) })
                )
            }
        }
    }

    /** The exercises of an objective, of the muscle group subFilterId (all when 0 or less). */
    fun loadExercisesByType(type: Int, subFilterId: Int, text: String?) {
        viewModelScope.launch {
            val result = repository.getExercisesWithObjectiveFilter(type)
            // filters receives the objective's full exercise list, while exercises receives the
            // filtered copy. For example, subFilterId 4 with null text keeps only exercises whose
            // idGroupMuscle is 4.
            elementsLiveData.value = (result as? Result.Success)?.data?.let { list ->
                ElementsToAddOrReplace(
                    filters = list.exercises,
                    exercises = ArrayList(list.exercises.filter {
                        (subFilterId <= 0 || it.idGroupMuscle == subFilterId) && matches(it.title, text)
                    })
                )
            }
        }
    }

    /**
     * Null or blank text matches every name. Otherwise the trimmed text must appear somewhere in
     * the name, ignoring case, so "  run " matches "Trail Running".
     */
    private fun matches(name: String, text: String?) = text.isNullOrBlank() || name.contains(text.trim(), true)

    /** Swaps exercise for the one element selected. */
    fun replaceElement(exercise: Exercise) {
        viewModelScope.launch {
            val selected = elementsState.elementsSelectedToAddOrReplace
            // Passes the current filter type as the type argument, then only the first selected
            // exercise, activity and sport id. Each id is 0 when its list is empty.
            val result = repository.replaceElement(
                exercise,
                elementsState.filterExerciseControl.filterType,
                selected.exercisesSelected.firstOrNull()?.id ?: 0,
                selected.activitiesSelected.firstOrNull()?.id ?: 0,
                selected.sportsSelected.firstOrNull()?.id ?: 0
            )
            resultState.setValue(result is Result.Success)
        }
    }
}
