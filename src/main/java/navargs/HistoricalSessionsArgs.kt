/*
 * Rebuilds the historical sessions screen's arguments from a Bundle: the exercise as a
 * Serializable, the executions as a Parcelable array, and two flags.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.workout.Execution

/** What ToHistoricalSessionsDirections hands to HistoricalSessionsFragment. */
data class HistoricalSessionsArgs(
    val exercise: Exercise,
    val executions: Array<Execution>,
    val isEditable: Boolean,
    val hideEditComponents: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HistoricalSessionsArgs {
            // The class loader is set before any reading, so the Execution items can be unparceled
            // with this app's classes.
            bundle.classLoader = HistoricalSessionsArgs::class.java.classLoader
            // A missing "executions" array gives an empty one, and missing flags read as false. A
            // missing exercise throws at the cast.
            return HistoricalSessionsArgs(
                bundle.getSerializable("exercise") as Exercise,
                bundle.getParcelableArray("executions").orEmpty().map { it as Execution }.toTypedArray(),
                bundle.getBoolean("isEditable"),
                bundle.getBoolean("hideEditComponents")
            )
        }
    }
}
