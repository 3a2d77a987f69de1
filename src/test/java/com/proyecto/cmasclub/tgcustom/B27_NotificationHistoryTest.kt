/*
 * Defines homeWaitUntil, the polling helper shared by the home tests, and Robolectric tests of the
 * notification history screen against the stub server's notifications table. The tests open
 * NotificationHistoryActivity with an idPush extra, wait for the paged list, and check two things:
 * opening a push shows it in the PollSheetFragment tagged READ_NOTIFICATION, and the push is
 * marked read on the server, as counted by unread. Other tests reach the screen through a
 * navigation action on home or a delivered push notification. Some rebuild the activity or the
 * history fragment's view, then check that the list and exactly one sheet come back.
 */
package com.proyecto.cmasclub.tgcustom

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.ActionToNavToNotificationHistory
import com.zalnerix.home.HomeActivity
import com.zalnerix.notifications.activity.NotificationHistoryActivity
import diaryui.NotificationPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sheets.PollSheetFragment
import stubs.PlayServicesPush

/** Idles the main looper until the condition holds (server answers come on OkHttp's threads). */
fun homeWaitUntil(condition: () -> Boolean) {
    // The deadline is ten seconds from the start of the wait.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // The looper is idled first, so work posted by a server answer runs before the condition
        // is checked.
        ShadowLooper.idleMainLooper()
        if (condition()) return
        // The deadline is checked after the condition, so a condition that holds at the deadline
        // still passes. Otherwise the check throws IllegalStateException with "timed out".
        check(System.currentTimeMillis() < end) { "timed out" }
        // A short sleep lets the network threads deliver before the next idle.
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class B27_NotificationHistoryTest {
    @get:Rule val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    /**
     * The default intent has idPush -1; tests that open the screen on a push pass the intent they
     * received instead.
     */
    private fun open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), NotificationHistoryActivity::class.java)
        .putExtra("idPush", -1)) =
        Robolectric.buildActivity(NotificationHistoryActivity::class.java, intent).setup().get()

    private fun NotificationHistoryActivity.list() = findViewById<RecyclerView>(R.id.recycler_notifications_history)

    /**
     * The sheet is found by tag in the child manager of the nav host's first fragment, or null
     * when no push is shown.
     */
    private fun NotificationHistoryActivity.sheet() =
        supportFragmentManager.findFragmentById(R.id.notification_nav_host)!!.childFragmentManager
            .fragments.first().childFragmentManager.findFragmentByTag("READ_NOTIFICATION") as PollSheetFragment?

    private fun unread() = stub.server.table("notifications").count { !it.asJsonObject["isRead"].asBoolean }

    @Test
    fun B27_historyLoadsPagedNewestFirst() {
        val activity = open()
        homeWaitUntil { activity.list().adapter?.itemCount ?: 0 > 0 }
        val list = activity.list()
        assertEquals(21, list.adapter!!.itemCount) // one page and the load-more row
        assertEquals(View.GONE, activity.findViewById<View>(R.id.frame_loading).visibility)
        list.scrollToPosition(20)
        // Scrolling to the load-more row at position 20 loads the next page, and the count settles
        // at 25.
        homeWaitUntil { list.adapter!!.itemCount == 25 }
        list.scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Newest first: position 0 holds this message.
        assertEquals("New spinning class on Fridays at 19:00",
            first.findViewById<TextView>(R.id.tv_notification_message).text.toString())
    }

    @Test
    fun B28_B30_tappingAPushInTheListShowsItAndMarksItRead() {
        val activity = open()
        homeWaitUntil { activity.list().findViewHolderForAdapterPosition(0) != null }
        // The seeded table starts with six unread notifications.
        assertEquals(6, unread())
        activity.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap must both mark one notification read on the server and show the sheet.
        homeWaitUntil { unread() == 5 && activity.sheet() != null }
        assertEquals("New spinning class on Fridays at 19:00",
            activity.sheet()!!.requireView().findViewById<TextView>(R.id.tv_sheet_message).text.toString())
        // Once the read state reaches the list, the row's unread mark turns INVISIBLE, so it keeps
        // its space.
        homeWaitUntil { activity.list().findViewHolderForAdapterPosition(0)?.itemView
            ?.findViewById<View>(R.id.iv_notification_unread)?.visibility == View.INVISIBLE }
    }

    @Test
    fun B29_pushTapOpensHistoryOnThatPush() {
        homeSession()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Navigating with push 25 and its message must start the history activity instead of
        // showing a fragment inside home.
        home.navController.navigate(ActionToNavToNotificationHistory(25, "New spinning class on Fridays at 19:00"))
        val started = shadowOf(home).nextStartedActivity
        assertEquals(NotificationHistoryActivity::class.java.name, started.component!!.className)
        // The recorded intent is replayed to build the history activity, so it gets the extras
        // home put in.
        val activity = open(started)
        homeWaitUntil { activity.sheet()?.view != null && unread() == 5 }
        assertTrue(stub.server.find("notifications", "idPush", 25)!!["isRead"].asBoolean)
    }

    @Test
    fun B29_deliveredPushIsNotifiedAndItsTapOpensTheHistoryOnIt() {
        homeSession()
        // The stub push service is started and issues a token; the wait below holds until the
        // server has stored that token.
        PlayServicesPush.start()
        PlayServicesPush.issueToken()
        homeWaitUntil { stub.server.find("pushTokens", "token", PlayServicesPush.token) != null }
        // send returns the id of the pushed notification, 26 here.
        assertEquals(26, PlayServicesPush.send("Pool closed on Monday"))
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(NotificationManager::class.java)
        homeWaitUntil { manager.activeNotifications.isNotEmpty() }
        val pending = app.getSharedPreferences(NotificationPrefs.PREFERENCES, Context.MODE_PRIVATE)
        assertEquals(26, pending.getInt(NotificationPrefs.KEY_OPTION_SELECTED, 0)) // the diary opens it (B7)
        // Sending the notification's content intent records the started activity on the
        // application's shadow.
        manager.activeNotifications.single().notification.contentIntent.send()
        val activity = open(shadowOf(app).nextStartedActivity)
        homeWaitUntil { activity.sheet()?.view != null && stub.server.find("notifications", "idPush", 26)!!["isRead"].asBoolean }
        assertEquals("Pool closed on Monday",
            activity.sheet()!!.requireView().findViewById<TextView>(R.id.tv_sheet_message).text.toString())
    }

    /** The history screen's fragment, whose view is made again when it is detached and attached. */
    private fun NotificationHistoryActivity.history() =
        supportFragmentManager.findFragmentById(R.id.notification_nav_host)!!.childFragmentManager.fragments.first()

    /**
     * Detaching and attaching with commitNow destroys and rebuilds the fragment's view at once,
     * while the fragment object itself stays.
     */
    private fun NotificationHistoryActivity.remakeHistoryView() = history().let { f ->
        f.parentFragmentManager.beginTransaction().detach(f).commitNow()
        f.parentFragmentManager.beginTransaction().attach(f).commitNow()
    }

    @Test
    fun B27_theHistoryShowsAgainWhenItsViewIsMadeAgain() {
        val activity = open()
        homeWaitUntil { activity.list().adapter?.itemCount ?: 0 > 0 }
        activity.remakeHistoryView()
        homeWaitUntil { activity.list().adapter?.itemCount ?: 0 > 0 }
        // After its view is rebuilt, the list must show the first page again: 21 rows.
        assertEquals(21, activity.list().adapter!!.itemCount)
    }

    @Test
    fun B29_thePushOpenedOnShowsInOneSheetWhenTheScreenIsMadeAgain() {
        val intent = Intent(RuntimeEnvironment.getApplication(), NotificationHistoryActivity::class.java)
            .putExtra("idPush", 25).putExtra("message", "New spinning class on Fridays at 19:00")
        val controller = Robolectric.buildActivity(NotificationHistoryActivity::class.java, intent).setup()
        // Sheets whose dialog is showing, found among the history fragment's child fragments.
        // controller.get() is read on each call because recreate replaces the activity.
        fun sheets() = controller.get().history().childFragmentManager.fragments
            .filterIsInstance<PollSheetFragment>().filter { it.dialog?.isShowing == true }
        // Waits until the push is shown and marked read before the activity is recreated.
        homeWaitUntil { controller.get().sheet()?.view != null && unread() == 5 }
        // Turned: the sheet comes back with the screen.
        controller.recreate()
        homeWaitUntil { sheets().isNotEmpty() }
        assertEquals("New spinning class on Fridays at 19:00",
            sheets().single().requireView().findViewById<TextView>(R.id.tv_sheet_message).text.toString())
        // Its view made again, as from the back stack.
        controller.get().remakeHistoryView()
        homeWaitUntil { sheets().isNotEmpty() }
        // Exactly one sheet after the view is rebuilt, not a second one for the same push.
        assertEquals(1, sheets().size)
    }

    @Test
    fun emptyHistoryShowsTheEmptyState() {
        // Empties the table by removing index 0 until no entry is left.
        stub.server.table("notifications").apply { while (size() > 0) remove(0) }
        val activity = open()
        homeWaitUntil { activity.findViewById<View>(R.id.frame_empty_notifications).visibility == View.VISIBLE }
        // The adapter exists but has no rows, not even a load-more row.
        assertEquals(0, activity.list().adapter!!.itemCount)
    }

    @Test
    fun serverErrorHidesTheLoaderWithoutEmptyState() {
        // The history route answers 500, so the load fails.
        stub.server.on("GET", "/notifications/history", { stubs.StubServer.error(500, "down") })
        val activity = open()
        homeWaitUntil { activity.findViewById<View>(R.id.frame_loading).visibility == View.GONE }
        // A failed load must not be shown as an empty history.
        assertFalse(activity.findViewById<View>(R.id.frame_empty_notifications).visibility == View.VISIBLE)
    }
}
