/*
 * Handles Firebase Cloud Messaging callbacks. Each new token is saved locally before anything
 * else, and the registration date is stored only after the server call succeeds. For a push, the
 * notification preferences are written before the notification is posted. The notification's
 * pending intent carries the same push id and message to the history screen, so the stored values
 * and the opened screen agree.
 */
package com.zalnerix.notifications.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.click.ActionToNavToNotificationHistory
import app.repository.LoginRepository
import app.repository.RegisterTokenRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.notifications.activity.NotificationHistoryActivity
import diaryui.NotificationPrefs
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import result.Result

/**
 * Receives the club's pushes: a new device token is kept and, with a member logged in, registered;
 * a push (data "idPush", "message") is kept for the diary (B7) and shown as a notification whose
 * tap opens the history on it (B29). Runs on the service's worker thread.
 */
class PushMessagingService : FirebaseMessagingService() {

    private val registerTokenRepository: RegisterTokenRepository by inject()
    private val loginRepository: LoginRepository by inject()
    private val notificationPrefs: NotificationPrefs by inject()

    override fun onNewToken(token: String) {
        registerTokenRepository.saveDeviceToken(token)
        // A member id of 0 skips registration. runBlocking holds this callback until the
        // registration call returns, so its result can decide whether the date is saved.
        if (loginRepository.getMemberId() != 0 &&
            runBlocking { registerTokenRepository.registerToken(token) } is Result.Success
        ) {
            registerTokenRepository.saveRegisterDate()
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing or non-numeric id becomes -1 ("42" gives 42). This value is also used as the
        // notification id and the pending intent's request code.
        val idPush = remoteMessage.data["idPush"]?.toIntOrNull() ?: -1
        // A push without a message is dropped before anything is stored or shown.
        val message = remoteMessage.data["message"] ?: return
        val store = notificationPrefs.store
        // The flag, id and message go in one edit, applied asynchronously. A later push overwrites
        // the earlier push's values.
        store.preferences.edit().putBoolean(store.hasNotificationKey, true)
            .putInt(store.optionSelectedKey, idPush).putString(store.urlSelectedKey, message).apply()

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O. Creating a channel that already exists
        // does not reset it, so doing this on every push is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // A service context can start an activity only in a new task, hence
        // FLAG_ACTIVITY_NEW_TASK.
        val open = Intent(this, NotificationHistoryActivity::class.java)
            .putExtras(ActionToNavToNotificationHistory(idPush, message).arguments)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_notifications)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    this, idPush, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()
        // A notification with the same id replaces the one already shown, so two pushes whose ids
        // were both missing share id -1.
        manager.notify(idPush, notification)
    }

    companion object {
        private const val CHANNEL = "pushes"
    }
}
