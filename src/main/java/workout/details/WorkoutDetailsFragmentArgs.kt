/*
 * Typed arguments for the workout details fragment, rebuilt from a Bundle by fromBundle. The four
 * keys exercise, title, executions and series are required: a missing key or a null value throws
 * IllegalArgumentException. The three flags fall back to true, false and false when their keys are
 * absent. Arrays are read back as Parcelable arrays, and each element is cast to its own type to
 * build new typed arrays.
 */
package workout.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.workout.Execution
import java.io.Serializable

public data class WorkoutDetailsFragmentArgs(
  public val exercise: Exercise,
  public val title: String,
  public val executions: Array<Execution>,
  public val series: Array<HistoricalSession>,
  public val isEditable: Boolean = true,
  public val hideValidate: Boolean = false,
  public val hideEditComponents: Boolean = false,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): WorkoutDetailsFragmentArgs {
      // Setting the class loader lets the Bundle unmarshal the app's own Parcelable classes, such
      // as Exercise and Execution, which the default loader may not find.
      bundle.classLoader = WorkoutDetailsFragmentArgs::class.java.classLoader
      val __exercise : Exercise?
      if (bundle.containsKey("exercise")) {
        // The check is on the declared class, not the stored value, so a value of the wrong type
        // only fails at the cast below with ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(Exercise::class.java) ||
            Serializable::class.java.isAssignableFrom(Exercise::class.java)) {
          // bundle.get returns the object whether it was stored as Parcelable or Serializable, so
          // one cast covers both storage forms.
          __exercise = bundle.get("exercise") as Exercise?
        } else {
          throw UnsupportedOperationException(Exercise::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"exercise\" is missing and does not have an android:defaultValue")
      }
      // A key that is present but holds null ends up here, separate from the missing-key case
      // above.
      if (__exercise == null) {
        throw IllegalArgumentException("Argument \"exercise\" is marked as non-null but was passed a null value.")
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __executions : Array<Execution>?
      if (bundle.containsKey("executions")) {
        // getParcelableArray returns an array of Parcelable that cannot be cast whole to
        // Array<Execution>, so each element is cast and copied; three stored executions give a new
        // three-element Array<Execution>.
        __executions = bundle.getParcelableArray("executions")?.map { it as Execution }?.toTypedArray()
        if (__executions == null) {
          throw IllegalArgumentException("Argument \"executions\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"executions\" is missing and does not have an android:defaultValue")
      }
      val __series : Array<HistoricalSession>?
      if (bundle.containsKey("series")) {
        // Same element-by-element cast as executions; an element that is not a HistoricalSession
        // throws ClassCastException.
        __series = bundle.getParcelableArray("series")?.map { it as HistoricalSession }?.toTypedArray()
        if (__series == null) {
          throw IllegalArgumentException("Argument \"series\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"series\" is missing and does not have an android:defaultValue")
      }
      val __isEditable : Boolean
      // getBoolean returns false for a missing key, so containsKey is needed to apply the default
      // of true instead.
      if (bundle.containsKey("isEditable")) {
        __isEditable = bundle.getBoolean("isEditable")
      } else {
        __isEditable = true
      }
      val __hideValidate : Boolean
      if (bundle.containsKey("hideValidate")) {
        __hideValidate = bundle.getBoolean("hideValidate")
      } else {
        __hideValidate = false
      }
      val __hideEditComponents : Boolean
      if (bundle.containsKey("hideEditComponents")) {
        __hideEditComponents = bundle.getBoolean("hideEditComponents")
      } else {
        __hideEditComponents = false
      }
      // Arguments are passed in constructor order; the flags hold either bundle values or their
      // defaults.
      return WorkoutDetailsFragmentArgs(__exercise, __title, __executions, __series, __isEditable,
          __hideValidate, __hideEditComponents)
    }
  }
}
