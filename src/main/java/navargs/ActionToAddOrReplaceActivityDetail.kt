/*
 * Carries three navigation arguments as a NavDirections value: getActionId names the navigation
 * action and getArguments packs the fields into a Bundle under the keys "action", "basicData" and
 * "newActivity". Those keys must match the ones that
 * AddOrReplaceActivityDetailFragmentArgs.fromBundle reads back, or the receiving side throws for a
 * missing argument.
 */
package navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import java.io.Serializable

data class ActionToAddOrReplaceActivityDetail(
    val action: Int,
    val basicData: AddOrReplaceBasicData,
    val newActivity: Activity
) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_add_or_replace_activity_detail

    /**
     * A new Bundle is built on every call. Parcelable is tried first, so a type implementing both
     * is stored as Parcelable.
     */
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("action", this.action)
            // The check is made on the declared class, not on the runtime object, so the branch is
            // fixed by the type. If the type implements neither interface, every call to
            // getArguments throws.
            if (Parcelable::class.java.isAssignableFrom(AddOrReplaceBasicData::class.java)) {
                result.putParcelable("basicData", this.basicData as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AddOrReplaceBasicData::class.java)) {
                result.putSerializable("basicData", this.basicData as Serializable)
            } else {
                throw UnsupportedOperationException(
                    AddOrReplaceBasicData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // Uses the same class-level test for newActivity. basicData is stored before this test
            // runs, but the partly filled Bundle is dropped if it throws.
            if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                result.putParcelable("newActivity", this.newActivity as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
                result.putSerializable("newActivity", this.newActivity as Serializable)
            } else {
                throw UnsupportedOperationException(Activity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
