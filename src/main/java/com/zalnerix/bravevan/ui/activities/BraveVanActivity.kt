/*
 * Hosts the induction assistant's navigation graph and, when created, moves to either the
 * booking-action screen or the task-list screen, as decided by the config in its navigation
 * arguments. It finds the NavController through the NavHostFragment in the layout. It navigates
 * only when the current destination has the chosen action's id. If reading the arguments or
 * navigating throws IllegalStateException, it attaches to a Crashlytics report whether the intent
 * had extras and what its action was, then closes. The same config decides whether back returns to
 * HomeActivity or uses the default handling.
 */
package com.zalnerix.bravevan.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.home.HomeActivity
import base.BaseActivity
import induction.BraveVanActivityArgs
import zd.ActionToBookingAction
import zd.ActionToBraveVanList

class BraveVanActivity : BaseActivity() {
    private lateinit var navController: NavController
    private val navArgs by navArgs<BraveVanActivityArgs>()

    /**
     * When openHomeActivity is set, back starts HomeActivity and finishes this activity, without
     * popping the fragment back stack.
     */
    override fun onBackPressed() {
        if (navArgs.inductionConfigData.openHomeActivity) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_induction_assistant)

        navController =
            (supportFragmentManager.findFragmentById(R.id.fragmentNavHost) as NavHostFragment).navController

        // A non-null bookingAction takes precedence and targets the booking screen. The if inside
        // that let yields Unit, so the run branch executes only when bookingAction is null. That
        // branch passes onBookingActionList to the list screen as an array, or as null when the
        // list is null.
        try {
            navArgs.inductionConfigData.bookingAction?.let { bookingAction ->
                val action = ActionToBookingAction(bookingAction)
                if (navController.currentDestination?.getAction(action.actionId) != null) {
                    navController.navigate(action)
                }
            } ?: run {
                val action =
                    ActionToBraveVanList(navArgs.inductionConfigData.onBookingActionList?.toTypedArray())
                if (navController.currentDestination?.getAction(action.actionId) != null) {
                    navController.navigate(action)
                }
            }
        } catch (ex: IllegalStateException) {
            val params = mapOf(
                "intent_extras_is_null" to (intent.extras == null).toString(),
                "intent_action" to intent.action.toString()
            )
            val crashlytics = FirebaseCrashlytics.getInstance()
            val customKeys = CustomKeysAndValues.Builder()
            for ((key, value) in params) {
                customKeys.putString(key, value)
            }
            crashlytics.setCustomKeys(customKeys.build())
            crashlytics.recordException(ex)
            finish()
        }
    }
}
