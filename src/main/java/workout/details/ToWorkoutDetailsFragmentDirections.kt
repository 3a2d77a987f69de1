/*
 * Navigation action that opens the workout details fragment with an exercise, a title, executions,
 * historical sessions and three display flags. getArguments writes all seven values under keys
 * equal to the property names, the same keys WorkoutDetailsFragmentArgs.fromBundle reads back. The
 * exercise goes in as Parcelable or Serializable depending on which interface its class
 * implements, while both arrays are written as Parcelable arrays. toString prints both arrays by
 * content.
 */
package workout.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.workout.Execution
import java.io.Serializable

public data class ToWorkoutDetailsFragmentDirections(
  public val exercise: Exercise,
  public val title: String,
  public val executions: Array<Execution>,
  public val series: Array<HistoricalSession>,
  public val isEditable: Boolean,
  public val hideValidate: Boolean,
  public val hideEditComponents: Boolean
) : NavDirections {
  /**
   * Must match the action id declared in the navigation graph for this transition.
   */
  public override fun getActionId(): Int = R.id.action_nav_workout_details_blank_to_workout_details_fragment

  /**
   * The casts below only run after isAssignableFrom has confirmed that Exercise implements the
   * target interface, which is why the warning is suppressed.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public override fun getArguments(): Bundle {
      val result = Bundle()
      // Exercise is stored as Parcelable when it implements it, otherwise as Serializable. With
      // neither, getArguments throws.
      if (Parcelable::class.java.isAssignableFrom(Exercise::class.java)) {
        result.putParcelable("exercise", this.exercise as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Exercise::class.java)) {
        result.putSerializable("exercise", this.exercise as Serializable)
      } else {
        throw UnsupportedOperationException(Exercise::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // A title is required; fromBundle throws if this key is missing or null.
      result.putString("title", this.title)
      result.putParcelableArray("executions", this.executions)
      // Sessions are stored as a Parcelable array; fromBundle casts each element back to
      // HistoricalSession.
      result.putParcelableArray("series", this.series)
      // All three flags are always written, so defaults in the args class (true, false, false)
      // apply only to bundles that omit these keys.
      result.putBoolean("isEditable", this.isEditable)
      result.putBoolean("hideValidate", this.hideValidate)
      result.putBoolean("hideEditComponents", this.hideEditComponents)
      return result
    }

  public override fun toString(): String {
    // The label uses the action's name, while getActionId returns the matching resource id.
    var result = StringBuilder("ActionNavWorkoutDetailsBlankToWorkoutDetailsFragment(")
    result = result.append("exercise=$exercise, ")
    result = result.append("title=$title, ")
    result = result.append("executions=${executions.contentToString()}, ")
    result = result.append("series=${series.contentToString()}, ")
    result = result.append("isEditable=$isEditable, ")
    result = result.append("hideValidate=$hideValidate, ")
    result = result.append("hideEditComponents=$hideEditComponents")
    result = result.append(')')
    return result.toString()
  }
}
