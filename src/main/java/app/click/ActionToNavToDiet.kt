/*
 * Builds the navigation action to the diet destination, passing an optional DietViewData under the
 * key "dietDay".
 */
package app.click

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.diet.DietViewData
import java.io.Serializable

data class ActionToNavToDiet(val dietDay: DietViewData? = null) : NavDirections {
    override fun getActionId() : Int {
        return R.id.action_to_nav_to_diet
    }

    override fun getArguments() : Bundle {
        val result =  Bundle()
        // The key is written as Parcelable or as Serializable, whichever DietViewData implements.
        // If it implements neither, the bundle stays empty. A null dietDay is still written under
        // the key.
        if (Parcelable::class.java.isAssignableFrom(DietViewData::class.java)) {
            result.putParcelable("dietDay", dietDay)
        } else if (Serializable::class.java.isAssignableFrom(DietViewData::class.java)) {
            result.putSerializable("dietDay", dietDay)
        }
        return result
    }
}
