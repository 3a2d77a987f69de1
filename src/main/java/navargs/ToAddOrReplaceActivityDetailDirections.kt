/*
 * Navigation directions to the add-or-replace exercise destination. getArguments writes the same
 * "action" and "basicData" keys that SportDetailArgs.fromBundle reads, so renaming a key on one
 * side breaks the other.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData

/** From the add-or-replace activity's start to its list, under AddOrReplaceExerciseFragmentArgs' keys. */
data class ToAddOrReplaceActivityDetailDirections(val action: Int, val basicData: AddOrReplaceBasicData) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_add_or_replace_exercise

    override fun getArguments(): Bundle = Bundle().apply {
        putInt("action", action)
        putSerializable("basicData", basicData)
    }
}
