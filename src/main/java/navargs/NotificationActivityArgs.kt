package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The push that NotificationHistoryActivity opens on, under the keys ActionToNavToNotificationHistory writes. */
data class NotificationActivityArgs(val pushId: Int = -1, val message: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationActivityArgs =
            NotificationActivityArgs(bundle.getInt("idPush", -1), bundle.getString("message"))
    }
}
