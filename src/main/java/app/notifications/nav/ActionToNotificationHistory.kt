/*
 * Navigation action to R.id.action_to_notification_history that packs idPush and message into a
 * Bundle under keys NotificationHistoryFragmentArgs.fromBundle reads back.
 */
package app.notifications.nav

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R

data class ActionToNotificationHistory(
    val idPush: Int,
    val message: String?
) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_notification_history

    override fun getArguments(): Bundle = Bundle().also {
        it.putInt("idPush", this.idPush)
        it.putString("message", this.message)
    }
}
