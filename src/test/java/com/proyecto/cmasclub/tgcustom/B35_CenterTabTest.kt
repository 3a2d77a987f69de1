/*
 * Robolectric tests for the center tab of HomeActivity. Before each test the main_center item of
 * the bottom navigation is selected, and the test waits until MainCenterFragment shows "Club
 * Centro". Helpers reach that fragment through the nav host's primary navigation fragment and pick
 * rows by child index in its menu and contact layouts. Clicks are checked through the intent
 * recorded on the activity's shadow. The poll for changing center is a PollFragment under POLL_TAG
 * in the center's child fragment manager; it is ready once its RadioGroup holds two centers.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnerix.center.ui.MainCenterFragment
import com.zalnerix.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import poll.PollFragment

/** The center tab of HomeActivity: its menu, its contact and the poll that picks the center. */
@RunWith(RobolectricTestRunner::class)
class B35_CenterTabTest {
    @get:Rule val stub = StubServerRule()
    /**
     * Set in openCenterTab before every test.
     */
    private lateinit var home: HomeActivity

    @Before
    fun openCenterTab() {
        homeSession()
        stub.server.table("ads").remove(0)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = R.id.main_center
        // The center name appears only once the center's data has loaded, so every test starts
        // from a filled tab.
        homeWaitUntil { center().view?.findViewById<TextView>(R.id.tv_center_name)?.text == "Club Centro" }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Looked up on every call, so after a reload it returns whichever fragment is current; the
     * cast fails if another fragment is primary.
     */
    private fun center() = home.supportFragmentManager.findFragmentById(R.id.nav_host_home)!!
        .childFragmentManager.primaryNavigationFragment as MainCenterFragment

    /**
     * Returns the child at index in the ViewGroup with id list, inside the center fragment's view.
     */
    private fun row(list: Int, index: Int) = (center().requireView().findViewById<ViewGroup>(list)).getChildAt(index)

    @Test
    fun B35_menuOptionOpensItsScreen() {
        // Club Centro's menu has six entries; indices 0, 4 and 5 are checked below.
        assertEquals(6, center().requireView().findViewById<ViewGroup>(R.id.layout_center_menu).childCount)
        row(R.id.layout_center_menu, 0).performClick()
        assertEquals("com.zalnerix.training.trainingsession.activity.TrainingActivity",
            shadowOf(home).nextStartedActivity.component?.className)
        row(R.id.layout_center_menu, 4).performClick()
        assertEquals("com.zalnerix.training.selftraining.activity.SelfTrainingActivity",
            shadowOf(home).nextStartedActivity.component?.className)
        row(R.id.layout_center_menu, 5).performClick()
        assertEquals("com.zalnerix.training.calendar.activity.TrainingCalendarActivity",
            shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun B36_phoneContactOpensTheDialer() {
        // Index 1 of the contact layout is the phone row, which opens the dialer with a tel: URI
        // instead of calling.
        row(R.id.layout_center_contact, 1).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, started.action)
        assertEquals("tel:+34910000001", started.dataString)
    }

    private fun openPoll(): PollFragment {
        center().requireView().findViewById<View>(R.id.btn_change_center).performClick()
        // The count is 0 while the poll is not yet attached or has no view, so the wait continues
        // until both centers are listed.
        homeWaitUntil { (center().childFragmentManager.findFragmentByTag(MainCenterFragment.POLL_TAG)?.view
            ?.findViewById<RadioGroup>(R.id.rg_poll_centers)?.childCount ?: 0) == 2 }
        return center().childFragmentManager.findFragmentByTag(MainCenterFragment.POLL_TAG) as PollFragment
    }

    @Test
    fun B37_pickedCenterReloadsTheTab() {
        val poll = openPoll()
        val group = poll.requireView().findViewById<RadioGroup>(R.id.rg_poll_centers)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "Club Norte" }.performClick()
        poll.requireView().findViewById<View>(R.id.btn_poll_confirm).performClick()
        homeWaitUntil { center().requireView().findViewById<TextView>(R.id.tv_center_name).text == "Club Norte" }
        // Club Norte's menu has one entry, which shows that the tab reloaded with the new center's
        // data.
        assertEquals(1, center().requireView().findViewById<ViewGroup>(R.id.layout_center_menu).childCount)
    }

    @Test
    fun B37_confirmWithoutAPickedCenterDoesNothing() {
        val poll = openPoll()
        // Clearing data leaves nothing picked; the same poll instance must still be under POLL_TAG
        // after confirm.
        poll.data = null
        poll.requireView().findViewById<View>(R.id.btn_poll_confirm).performClick()
        assertEquals(poll, center().childFragmentManager.findFragmentByTag(MainCenterFragment.POLL_TAG))
    }

    @Test
    fun B38_pollActionOpensTheQr() {
        // The poll's action button opens the QR activity.
        openPoll().requireView().findViewById<View>(R.id.btn_poll_action).performClick()
        assertEquals("com.zalnerix.qr.ui.QrActivity", shadowOf(home).nextStartedActivity.component?.className)
    }
}
