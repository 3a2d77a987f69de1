/*
 * Robolectric tests of home's bottom navigation. Selecting a tab must swap both the fragment shown
 * in the nav host and the controller's destination. The contact broadcast must open the center tab
 * with its scroll-to-contact argument set.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Intent
import android.widget.TextView
import app.click.NavCenterFragmentArgs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnerix.center.ui.MainCenterFragment
import com.zalnerix.diary.ui.NavDiaryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class B1_HomeActivityTest {
    @get:Rule val stub = StubServerRule()

    @Before
    fun session() = homeSession()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun bottomTabsSwitchTheShownScreen() {
        val activity = openHome(stub)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_home)
        assertEquals(4, tabs.menu.size())
        // The fragment shown now: the primary navigation fragment in the nav host's child manager.
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_home)!!
            .childFragmentManager.primaryNavigationFragment
        assertTrue(shown() is NavDiaryFragment)

        tabs.selectedItemId = R.id.main_center
        // Tab selection navigates through posted work, so the looper is idled before the fragment
        // is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(shown() is MainCenterFragment)
        assertEquals(R.id.main_center, activity.navController.currentDestination?.id)

        tabs.selectedItemId = R.id.main_diary
        ShadowLooper.idleMainLooper()
        assertTrue(shown() is NavDiaryFragment)
        assertEquals(R.id.main_diary, tabs.selectedItemId)
    }

    @Test
    fun contactRequestOpensTheCenterTabAtItsContact() {
        val activity = openHome(stub)
        // The broadcast reaches the receiver only once the looper runs, which the next line does.
        activity.sendBroadcast(Intent("com.Intelinova.TgApp.SCROLL_TO_CONTACT"))
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.main_center, activity.navController.currentDestination?.id)
        // Waits for the center name so the center fragment has loaded before its arguments are
        // read.
        homeWaitUntil { activity.findViewById<TextView>(R.id.tv_center_name)?.text?.isNotEmpty() == true }
        assertTrue(NavCenterFragmentArgs.fromBundle(activity.supportFragmentManager.findFragmentById(R.id.nav_host_home)!!
            .childFragmentManager.primaryNavigationFragment!!.requireArguments()).scrollToContact)
    }
}
