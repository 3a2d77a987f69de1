/*
 * Navigation action that carries an exercise, its executions and two edit flags to the destination
 * reached through action_to_historical_sessions_fragment. getArguments packs each property into a
 * Bundle under a key equal to the property name, so the receiving side must read those same keys.
 * toString prints the executions' contents rather than the array reference.
 */
package workout.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.workout.Execution
import java.io.Serializable

public data class ToHistoricalSessionsDirections(
  public val exercise: Exercise,
  public val executions: Array<Execution>,
  public val isEditable: Boolean,
  public val hideEditComponents: Boolean
) : NavDirections {
  /**
   * This id must match an action declared in the navigation graph, or navigating with these
   * directions fails.
   */
  public override fun getActionId(): Int = R.id.action_to_historical_sessions_fragment

  /**
   * The suppressed warning covers the casts below, which only run in the branch whose
   * isAssignableFrom check proves the cast valid.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public override fun getArguments(): Bundle {
      val result = Bundle()
      // Exercise is stored as Parcelable when possible, otherwise as Serializable. If it is
      // neither, getArguments throws UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(Exercise::class.java)) {
        result.putParcelable("exercise", this.exercise as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Exercise::class.java)) {
        result.putSerializable("exercise", this.exercise as Serializable)
      } else {
        throw UnsupportedOperationException(Exercise::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The array is stored as Parcelable, so a reader must use getParcelableArray and cast each
      // element back to Execution.
      result.putParcelableArray("executions", this.executions)
      // Both flags are always written, so the destination never falls back to a default for them.
      result.putBoolean("isEditable", this.isEditable)
      result.putBoolean("hideEditComponents", this.hideEditComponents)
      return result
    }

  public override fun toString(): String {
    var result = StringBuilder("ActionToHistoricalSessionsFragment(")
    result = result.append("exercise=$exercise, ")
    // contentToString lists the elements, for example "[a, b]", where plain interpolation would
    // print only the array's type and hash.
    result = result.append("executions=${executions.contentToString()}, ")
    result = result.append("isEditable=$isEditable, ")
    result = result.append("hideEditComponents=$hideEditComponents")
    result = result.append(')')
    return result.toString()
  }
}
