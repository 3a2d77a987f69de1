package com.zalnerix.common.entities.api.notifications

/** One page of the member's past pushes. */
data class NotificationsHistoryList(val notifications: ArrayList<PushNotification> = arrayListOf())

data class PushNotification(
    val idPush: Int = 0,
    val message: String = "",
    val date: String = "",
    val isRead: Boolean = false
)
