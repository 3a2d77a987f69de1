package history

import com.zalnerix.common.entities.api.notifications.PushNotification

/** What the notification list asks of its screen. */
interface NotificationHistoryView {
    fun onRefresh()
    fun loadNextPage()
    fun onBackPressed()
    fun showReadNotificationDialog(notification: PushNotification)
}
