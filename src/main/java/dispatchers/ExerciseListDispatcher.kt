package dispatchers

import actions.WorkoutActions
import com.zalnerix.common.entities.api.training.Exercise

/**
 * A self-training session's exercise list: until the template is assigned it can't be edited, so
 * adding an exercise or opening its options only shows the not-editable notice; once assigned they
 * open the add flow or the exercise's options.
 */
interface ExerciseListDispatcher : WorkoutActions {
    /** Whether the server answers the template as the member's routine. */
    val isAssigned: Boolean
    fun onBack()
    fun onNotEditablePressed()
    fun openAddFlow()
    fun openOptions(exercise: Exercise)

    override fun onBackPressed() = onBack()
    override fun addExercise() = if (isAssigned) openAddFlow() else onNotEditablePressed()
    override fun showOptionBottomSheet() = onNotEditablePressed()
    override fun showOptionBottomSheet(exercise: Exercise) = if (isAssigned) openOptions(exercise) else onNotEditablePressed()
}
