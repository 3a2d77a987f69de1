package actions

import com.zalnerix.common.entities.api.training.Exercise

/** What a workout's exercise list asks of its screen. */
interface WorkoutActions {
    fun onBackPressed()
    fun onExerciseClick(exercise: Exercise?)
    fun addExercise()
    fun showOptionBottomSheet()

    /** The options of this exercise; a screen that need not know which one keeps the plain form. */
    fun showOptionBottomSheet(exercise: Exercise) = showOptionBottomSheet()
}
