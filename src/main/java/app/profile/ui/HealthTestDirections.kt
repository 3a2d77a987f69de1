/*
 * Navigation directions to the health-test host: the action id is fixed and the arguments travel
 * as one serializable value under the host's ARGUMENTS key.
 */
package app.profile.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.healthtest.HealthTestArguments
import com.zalnerix.healthtest.ui.activities.HealthTestActivity

/** Opens the health-test host on the screen that the arguments name. */
class HealthTestDirections(private val healthTestArguments: HealthTestArguments) : NavDirections {
    override fun getActionId(): Int = R.id.nav_to_health_test

    /**
     * A new Bundle is built on each call.
     */
    override fun getArguments(): Bundle =
        Bundle().apply { putSerializable(HealthTestActivity.ARGUMENTS, healthTestArguments) }
}
