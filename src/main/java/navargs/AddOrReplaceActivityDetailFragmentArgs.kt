/*
 * Rebuilds the three arguments written by ActionToAddOrReplaceActivityDetail from a Bundle.
 * fromBundle checks action, then basicData, then newActivity, and throws on the first one that is
 * missing, null or of an unsupported type. The data class then only holds the results.
 */
package navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import app.click.BundleArgumentChecker
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import java.io.Serializable

data class AddOrReplaceActivityDetailFragmentArgs(
    val action: Int,
    val basicData: AddOrReplaceBasicData,
    val newActivity: Activity
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddOrReplaceActivityDetailFragmentArgs {
            val __action: Int
            val __basicData: AddOrReplaceBasicData?
            val __newActivity: Activity?
            with(bundle) {
                // action is checked through BundleArgumentChecker.hasArgument rather than through
                // containsKey alone. Without a check, getInt returns 0 for an absent key, and that
                // 0 could not be told apart from a real value.
                if (!BundleArgumentChecker.hasArgument(bundle, "bundle", AddOrReplaceActivityDetailFragmentArgs::class.java, "action")) throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
                __action = getInt("action")
                if (!containsKey("basicData")) throw IllegalArgumentException("Required argument \"basicData\" is missing and does not have an android:defaultValue")
                // This depends only on the declared type, as on the writing side, so it either
                // passes for every Bundle or throws for every one.
                if (!Parcelable::class.java.isAssignableFrom(AddOrReplaceBasicData::class.java) &&
                    !Serializable::class.java.isAssignableFrom(AddOrReplaceBasicData::class.java)
                ) {
                    throw UnsupportedOperationException(AddOrReplaceBasicData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // get returns the stored object untyped. The nullable cast lets a stored null
                // reach the explicit null check on the next line, while a stored value of another
                // type throws ClassCastException here.
                __basicData = get("basicData") as AddOrReplaceBasicData?
                if (__basicData == null) throw IllegalArgumentException("Argument \"basicData\" is marked as non-null but was passed a null value.")
                if (!containsKey("newActivity")) throw IllegalArgumentException("Required argument \"newActivity\" is missing and does not have an android:defaultValue")
                if (!Parcelable::class.java.isAssignableFrom(Activity::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Activity::class.java)
                ) {
                    throw UnsupportedOperationException(Activity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The same cast applies here: a wrong type fails at the cast, and a stored null
                // fails on the next line with IllegalArgumentException.
                __newActivity = get("newActivity") as Activity?
                if (__newActivity == null) throw IllegalArgumentException("Argument \"newActivity\" is marked as non-null but was passed a null value.")
            }
            // These !! cannot fail, because both nulls were rejected above. They only turn the
            // nullable locals into the non-null constructor parameters.
            return AddOrReplaceActivityDetailFragmentArgs(__action, __basicData!!, __newActivity!!)
        }
    }
}
