package history

import com.zalnerix.common.entities.api.notifications.PushNotification

/** What the notification list asks of its screen. */
interface NotificationHistoryView {
    fun onRefresh()
    fun loadNextPage()
    fun onBackPressed()
    fun showReadNotificationDialog(notification: PushNotification)

    /** A push's row was tapped (app.click.ClickHandler kind 21): it opens in the read sheet. */
    fun onNotificationClicked(push: PushNotification) = showReadNotificationDialog(push)
}
