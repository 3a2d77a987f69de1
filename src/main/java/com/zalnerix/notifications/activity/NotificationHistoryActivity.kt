/*
 * Hosts the notification history navigation graph and, on creation, forwards the push id and
 * message it was started with to the history destination.
 */
package com.zalnerix.notifications.activity

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import app.notifications.nav.ActionToNotificationHistory
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R
import navargs.NotificationActivityArgs

class NotificationHistoryActivity : BaseActivity() {

    private val args: NotificationActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_history)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.notification_nav_host) as NavHostFragment
        val navController = navHostFragment.navController
        val action = ActionToNotificationHistory(
            idPush = args.pushId,
            message = args.message,
        )
        // Navigating with an action that the current destination does not have throws, so the call
        // is made only when that destination defines it.
        if (navController.currentDestination?.getAction(R.id.action_to_notification_history) != null) {
            navController.navigate(action)
        }
    }
}
