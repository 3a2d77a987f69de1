/*
 * Retrofit calls for the notification history: each one takes the full request address, so callers
 * build the URL, and the history arrives parsed while both mark-as-read calls return the raw body.
 */
package app.notifications.api

import com.zalnerix.common.entities.api.notifications.NotificationsHistoryList
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Url

interface NotificationsHistoryApi {
    @GET
    fun getNotificationsHistory(@Url url: String): Deferred<NotificationsHistoryList>

    @PUT
    fun markAllNotificationsAsRead(@Url url: String): Deferred<ResponseBody>

    @PUT
    fun markNotificationAsRead(@Url url: String): Deferred<ResponseBody>
}
