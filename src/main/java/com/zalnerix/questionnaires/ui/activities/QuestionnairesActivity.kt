/*
 * Shows the questionnaires screen and closes itself when a sign-off broadcast arrives; the
 * receiver is registered in onCreate and unregistered in onDestroy, so it is active for the
 * activity's whole lifetime.
 */
package com.zalnerix.questionnaires.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R

class QuestionnairesActivity : BaseActivity() {

    /**
     * Finishes only on the sign-off action; a null intent or any other action is ignored.
     */
    private val signOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.action == "com.Intelinova.TgApp.SIGN_OFF") {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questionnaires)
        registerReceiver(signOffReceiver, IntentFilter("com.Intelinova.TgApp.SIGN_OFF"))
    }

    override fun onDestroy() {
        unregisterReceiver(signOffReceiver)
        super.onDestroy()
    }
}
