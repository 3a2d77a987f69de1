/*
 * Carries the add-or-replace screen's action and basic data through an Android Bundle and reads
 * them back under the same two keys.
 */
package activityargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData

/** AddOrReplaceExerciseActivity's intent extras: add (0) or replace (1), and where. */
data class AddOrReplaceExerciseActivityArgs(val action: Int, val basicData: AddOrReplaceBasicData) : NavArgs {
    /**
     * The keys here must match fromBundle's. If "action" is missing, getInt gives 0, which reads
     * as add.
     */
    fun toBundle() = Bundle().apply {
        putInt("action", action)
        putSerializable("basicData", basicData)
    }

    companion object {
        /**
         * If "basicData" is missing, the cast throws.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            AddOrReplaceExerciseActivityArgs(bundle.getInt("action"), bundle.getSerializable("basicData") as AddOrReplaceBasicData)
    }
}
