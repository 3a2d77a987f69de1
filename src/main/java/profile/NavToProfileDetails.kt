package profile

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R

/** From the profile's progress tab to the details of one of its events. */
data class NavToProfileDetails(val id: Long) : NavDirections {
    override fun getActionId(): Int = R.id.nav_to_profile_details
    override fun getArguments(): Bundle = Bundle().apply { putLong("id", id) }
}
