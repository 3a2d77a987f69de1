/*
 * Hosts the health score screen and closes it when a sign-off broadcast arrives.
 */
package com.zalnerix.healthscore.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R

class HealthScoreActivity : BaseActivity() {

    /**
     * Finishes the activity only for the sign-off action; any other intent, or a null one, is
     * ignored.
     */
    private val signOffReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            if (intent != null && intent.action == "com.Intelinova.TgApp.SIGN_OFF") finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_score)

        // CARGAR BROADCASTS
        registerReceiver(signOffReceiver, IntentFilter("com.Intelinova.TgApp.SIGN_OFF"))
    }

    public override fun onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the activity.
        unregisterReceiver(signOffReceiver)
        super.onDestroy()
    }
}
