/*
 * Reads an Int action, the shared AddOrReplaceBasicData and the chosen
 * ExercisesObjectiveFilterItem from a Bundle, under the keys "action", "basicData" and
 * "newExercise". The checks run in that order and the first failure throws. A Bundle that lacks
 * several keys therefore reports only the earliest one. For example, with both basicData and
 * newExercise absent, only the basicData message appears.
 */
package navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import app.click.BundleArgumentChecker
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import java.io.Serializable

data class AddOrReplaceExerciseDetailFragmentArgs(
    val action: Int,
    val basicData: AddOrReplaceBasicData,
    val newExercise: ExercisesObjectiveFilterItem
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddOrReplaceExerciseDetailFragmentArgs {
            val __action: Int
            val __basicData: AddOrReplaceBasicData?
            val __newExercise: ExercisesObjectiveFilterItem?
            with(bundle) {
                // The key is checked through BundleArgumentChecker before getInt is called. getInt
                // would return 0 for an absent key, and a missing action would then pass silently
                // as 0.
                if (!BundleArgumentChecker.hasArgument(bundle, "bundle", AddOrReplaceExerciseDetailFragmentArgs::class.java, "action")) throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
                __action = getInt("action")
                if (!containsKey("basicData")) throw IllegalArgumentException("Required argument \"basicData\" is missing and does not have an android:defaultValue")
                // Both interface checks must fail to throw. A type implementing either one passes,
                // whatever the stored object is.
                if (!Parcelable::class.java.isAssignableFrom(AddOrReplaceBasicData::class.java) &&
                    !Serializable::class.java.isAssignableFrom(AddOrReplaceBasicData::class.java)
                ) {
                    throw UnsupportedOperationException(AddOrReplaceBasicData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A nullable cast is used so that a stored null is caught by the next line as an
                // IllegalArgumentException. A value of the wrong class throws ClassCastException
                // here instead.
                __basicData = get("basicData") as AddOrReplaceBasicData?
                if (__basicData == null) throw IllegalArgumentException("Argument \"basicData\" is marked as non-null but was passed a null value.")
                if (!containsKey("newExercise")) throw IllegalArgumentException("Required argument \"newExercise\" is missing and does not have an android:defaultValue")
                // This is the same class-level support check, for ExercisesObjectiveFilterItem. It
                // does not change from one Bundle to another.
                if (!Parcelable::class.java.isAssignableFrom(ExercisesObjectiveFilterItem::class.java) &&
                    !Serializable::class.java.isAssignableFrom(ExercisesObjectiveFilterItem::class.java)
                ) {
                    throw UnsupportedOperationException(ExercisesObjectiveFilterItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is treated as an error, just like an absent
                // key. Both halves are needed because containsKey is true for a stored null.
                __newExercise = get("newExercise") as ExercisesObjectiveFilterItem?
                if (__newExercise == null) throw IllegalArgumentException("Argument \"newExercise\" is marked as non-null but was passed a null value.")
            }
            // Neither local can be null here, since each null case has already thrown. The !! only
            // narrows the types.
            return AddOrReplaceExerciseDetailFragmentArgs(__action, __basicData!!, __newExercise!!)
        }
    }
}
