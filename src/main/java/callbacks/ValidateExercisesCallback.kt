package callbacks

import app.dialog.ResultScreenFragment
import com.zalnerix.training.trainingsession.fragment.WorkoutFragment

/**
 * The three answers to "exercises not validated" when a workout is finished: validate them all
 * and finish, finish without validating, or go on with the session.
 */
class ValidateExercisesCallback(private val fragment: WorkoutFragment) : ResultScreenFragment.IndexCallback {
    override fun onIndexSelected(index: Int) {
        when (index) {
            0 -> fragment.finishWorkout(true)
            1 -> fragment.finishWorkout(false)
        }
    }
}
