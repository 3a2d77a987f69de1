/*
 * Wraps the notifications history API. Each call builds its request URL by appending a formatted
 * endpoint resource to the notifications base URL, then awaits the API call. Any thrown Exception
 * becomes Result.Failure instead of propagating, so callers must check the Result rather than
 * catch.
 */
package app.notifications.repository

import android.content.Context
import app.notifications.api.NotificationsHistoryApi
import result.Result
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.notifications.NotificationsHistoryList

class NotificationsHistoryRepository(
    private val context: Context,
    private val notificationsHistoryApi: NotificationsHistoryApi
) {

    suspend fun getNotificationHistory(limit: Int,
                                       page: Int): Result<NotificationsHistoryList> {
        return try {
            // The endpoint format receives page first and limit second, so its placeholders must
            // keep that order; page 2 with limit 20 passes (2, 20).
            val url = context.getString(R.string.url_base_notifications) +
                    context.getString(R.string.endpoint_get_notifications_history,
                        page, limit)
            Result.Success(notificationsHistoryApi.getNotificationsHistory(url).await())
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    suspend fun markAllNotificationsAsRead(): Result<Unit> {
        return try {
            val url = context.getString(R.string.url_base_notifications) +
                    context.getString(R.string.endpoint_mark_all_notification_as_read)
            // The response body is discarded; success means only that await finished without
            // throwing.
            notificationsHistoryApi.markAllNotificationsAsRead(url).await()

            return Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    suspend fun markNotificationAsRead(pushId: Int): Result<Unit> {
        return try {
            val url = context.getString(R.string.url_base_notifications) +
                    context.getString(R.string.endpoint_mark_notification_as_read, pushId)
            // pushId is formatted into the endpoint path, so this request marks only that one
            // notification.
            notificationsHistoryApi.markNotificationAsRead(url).await()

            return Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }
}
