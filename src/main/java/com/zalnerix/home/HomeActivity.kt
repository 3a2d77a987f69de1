/*
 * Hosts the main navigation graph under a bottom navigation bar. Taps open tabs through openTab,
 * and every destination change checks the matching menu item. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, opens the center tab at its contact, closes home, or
 * opens the chat.
 */
package com.zalnerix.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.android.synthetic.main.activity_home.*

/** The main screen after a login. */
class HomeActivity : AppCompatActivity() {

    // Set in onCreate; the receiver and openTab both need it.
    lateinit var navController: NavController

    /**
     * The diet card's "request my diet" opens the center tab at its contact; a sign-off closes home;
     * the chat card opens the chat.
     */
    private val receiver = object : BroadcastReceiver() {
        // Actions other than the three listed are ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.Intelinova.TgApp.SCROLL_TO_CONTACT" -> openTab(R.id.main_center, bundleOf("scrollToContact" to true))
                "com.Intelinova.TgApp.SIGN_OFF" -> finish()
                "com.Intelinova.TgApp.NAV_TO_CHAT" -> navController.navigate(R.id.nav_to_chat)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_home) as NavHostFragment).navController
        // Each tab is a destination of the main graph; switching keeps only the diary below it.
        bottom_nav_home.setOnNavigationItemSelectedListener { item ->
            openTab(item.itemId, null)
            // Returning true lets the bar mark the tapped item as selected.
            true
        }
        // Keeps the bar in step when navigation does not come from a tap, such as going back.
        // Destinations with no menu item leave the checked item as it was.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottom_nav_home.menu.findItem(destination.id)?.isChecked = true
        }
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(receiver, IntentFilter().apply {
            addAction("com.Intelinova.TgApp.SCROLL_TO_CONTACT")
            addAction("com.Intelinova.TgApp.SIGN_OFF")
            addAction("com.Intelinova.TgApp.NAV_TO_CHAT")
        })
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    fun openTab(tabId: Int, args: Bundle?) {
        // Reselecting the current tab with no arguments does nothing. With arguments, such as
        // scrollToContact, it navigates again so the arguments reach a new destination.
        if (navController.currentDestination?.id == tabId && args == null) return
        // Pops back to main_diary before navigating, inclusive only when the target is the diary.
        // From the center tab, opening profile leaves diary then profile, and opening the diary
        // replaces the old diary, so it is never stacked twice.
        val options = NavOptions.Builder().setPopUpTo(R.id.main_diary, tabId == R.id.main_diary).build()
        navController.navigate(tabId, args, options)
    }
}
