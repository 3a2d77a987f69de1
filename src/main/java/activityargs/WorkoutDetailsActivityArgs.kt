/*
 * Packs everything the exercise details screen needs into one serializable value and moves it
 * through a Bundle under the key "workoutData".
 */
package activityargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.workout.Execution
import java.io.Serializable

/** What the exercise details screen shows and allows. */
data class WorkoutData(
    val title: String,
    val exercise: Exercise,
    val executions: List<Execution>,
    val series: List<HistoricalSession>,
    val isEditable: Boolean,
    val hideValidate: Boolean,
    val hideEditCompontents: Boolean
) : Serializable

/** WorkoutDetailsActivity's intent extras. */
data class WorkoutDetailsActivityArgs(val workoutData: WorkoutData) : NavArgs {
    /**
     * The whole WorkoutData is serialized, including its nested exercise and lists, so every
     * nested type must itself be serializable for the bundle to be written.
     */
    fun toBundle() = Bundle().apply { putSerializable("workoutData", workoutData) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WorkoutDetailsActivityArgs(bundle.getSerializable("workoutData") as WorkoutData)
    }
}
