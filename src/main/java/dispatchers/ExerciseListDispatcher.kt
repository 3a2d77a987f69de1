package dispatchers

import actions.WorkoutActions

/**
 * A self-training session's exercise list: a template can't be edited, so adding an exercise or
 * opening its options only shows the not-editable notice.
 */
interface ExerciseListDispatcher : WorkoutActions {
    fun onBack()
    fun onNotEditablePressed()

    override fun onBackPressed() = onBack()
    override fun addExercise() = onNotEditablePressed()
    override fun showOptionBottomSheet() = onNotEditablePressed()
}
