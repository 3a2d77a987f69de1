package base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Common parent of the app's activities; each one only sets its own layout and navigation on top.
 * A sign-off (SIGN_OFF) closes every one that is open.
 */
open class BaseActivity : AppCompatActivity() {

    private val signOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceiver(signOffReceiver, IntentFilter("com.Intelinova.TgApp.SIGN_OFF"))
    }

    override fun onDestroy() {
        unregisterReceiver(signOffReceiver)
        super.onDestroy()
    }
}
