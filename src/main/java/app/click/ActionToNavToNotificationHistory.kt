/*
 * Builds the navigation action to the notification history. Both keys are always written, so when
 * no arguments are given the receiver gets idPush -1 and a null message.
 */
package app.click

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R

data class ActionToNavToNotificationHistory(
        val idPush: Int = -1,
        val message: String? = null
) : NavDirections {
    override fun getActionId() : Int {
        return R.id.action_to_nav_to_notification_history
    }

    override fun getArguments() : Bundle {
        val result =  Bundle()
        result.putInt("idPush", this.idPush)
        result.putString("message", this.message)
        return result
    }
}
