/*
 * Reads action and basicData from a Bundle into AddOrReplaceExerciseFragmentArgs. It applies the
 * same missing-key, supported-type and null checks as the other fromBundle readers, with no third
 * argument.
 */
package navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import app.click.BundleArgumentChecker
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import java.io.Serializable

data class AddOrReplaceExerciseFragmentArgs(
    val action: Int,
    val basicData: AddOrReplaceBasicData
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddOrReplaceExerciseFragmentArgs {
            val __action: Int
            val __basicData: AddOrReplaceBasicData?
            with(bundle) {
                // action goes through BundleArgumentChecker because getInt gives 0 for an absent
                // key. Without the check, a missing action would look like a valid 0.
                if (!BundleArgumentChecker.hasArgument(bundle, "bundle", AddOrReplaceExerciseFragmentArgs::class.java, "action")) throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
                __action = getInt("action")
                if (!containsKey("basicData")) throw IllegalArgumentException("Required argument \"basicData\" is missing and does not have an android:defaultValue")
                if (!Parcelable::class.java.isAssignableFrom(AddOrReplaceBasicData::class.java) &&
                    !Serializable::class.java.isAssignableFrom(AddOrReplaceBasicData::class.java)
                ) {
                    throw UnsupportedOperationException(AddOrReplaceBasicData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The nullable cast passes a stored null on to the null check below. A stored
                // value of another class throws ClassCastException at this point.
                __basicData = get("basicData") as AddOrReplaceBasicData?
                if (__basicData == null) throw IllegalArgumentException("Argument \"basicData\" is marked as non-null but was passed a null value.")
            }
            // basicData is known to be non-null here, so !! cannot throw.
            return AddOrReplaceExerciseFragmentArgs(__action, __basicData!!)
        }
    }
}
