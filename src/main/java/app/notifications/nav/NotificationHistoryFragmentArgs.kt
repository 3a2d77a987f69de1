/*
 * Typed arguments for the notification history destination, rebuilt by fromBundle from the same
 * keys ActionToNotificationHistory writes.
 */
package app.notifications.nav

import android.os.Bundle
import androidx.navigation.NavArgs

data class NotificationHistoryFragmentArgs(
    val idPush: Int,
    val message: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationHistoryFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = NotificationHistoryFragmentArgs::class.java.classLoader
            val idPush: Int
            if (bundle.containsKey("idPush")) {
                idPush = bundle.getInt("idPush")
            } else {
                throw IllegalArgumentException("Required argument \"idPush\" is missing and does not have an android:defaultValue")
            }
            val message: String?
            if (bundle.containsKey("message")) {
                message = bundle.getString("message")
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            return NotificationHistoryFragmentArgs(idPush, message)
        }
    }
}
