/*
 * Checks the virtual-classes screen under Robolectric: video lists by category, filtering by
 * category or by text, a free video's details and play button, and the subscription prompt for a
 * premium video. Each test starts VirtualClassesActivity through open(), which holds off until the
 * grouped list reports two items. Tests then type into the search field, pick from the category
 * dropdown or tap rows, and check shown texts, toasts, the nav destination and the intents the
 * activity starts. Before each test, session() stores a training session and center id 1.
 * stopKoin() after each test stops the global Koin context, so the next activity can start it
 * again.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogConfirmationFragment
import app.repository.LoginRepository
import com.google.android.material.textfield.TextInputEditText
import com.zalnerix.common.ui.activities.WebViewActivity
import com.zalnerix.virtualclasses.ui.activity.VirtualClassesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Virtual classes: by category (D34), filtered by category (D35) or text (D36), a video's details (D37, D39), a premium one (D38). */
@RunWith(RobolectricTestRunner::class)
class D34_VirtualClassesTest {

    @get:Rule
    val stub = StubServerRule()

    @Before
    fun session() {
        storeTrainingSession()
        // commit() writes synchronously, so the center id is stored before open() builds the
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putLong(LoginRepository.KEY_CENTER_ID, 1L).commit()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * setup() takes the activity through create, start and resume. The awaitUntil condition of two
     * adapter items is how tests know the first load is bound. The two items match the two
     * categories that D35 reads from the dropdown.
     */
    private fun open(): FragmentActivity = Robolectric.buildActivity(VirtualClassesActivity::class.java).setup().get().also { activity ->
        awaitUntil { activity.findViewById<RecyclerView>(R.id.rv_groups_virtual_classes).adapter?.itemCount == 2 }
    }

    /**
     * The RecyclerView is looked up again on each call rather than kept, so callers see whatever
     * the activity currently holds.
     */
    private fun list(activity: FragmentActivity) = activity.findViewById<RecyclerView>(R.id.rv_groups_virtual_classes)

    private fun navController(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_virtual_classes) as NavHostFragment).navController

    /**
     * Typing the text is what triggers the filter; no submit action is sent.
     */
    private fun search(activity: FragmentActivity, text: String) {
        activity.findViewById<TextInputEditText>(R.id.et_virtual_classes).setText(text)
        // The test treats a tv_option_menu view in row 0 as the sign that the filtered rows are
        // bound; the callers then tap or read that row.
        awaitUntil { list(activity).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.tv_option_menu) != null }
    }

    @Test
    fun D34_videosShowByCategoryAndLongPressShowsTheTitle() {
        val activity = open()
        val shown = texts(list(activity))
        // containsAll ignores order and any extra texts, so this asserts only that both category
        // titles and their video titles appear somewhere in the list.
        assertTrue(shown.containsAll(listOf("Yoga and stretching", "Yoga | Morning flow", "Yoga | Deep stretch", "Indoor cycling", "Cycling | Hill climb")))
        search(activity, "hill")
        // After the "hill" search, row 0 is the only match; a long press shows the video's full
        // title as a toast rather than opening it.
        list(activity).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        assertEquals("Cycling | Hill climb", ShadowToast.getTextOfLatestToast())
        val close = activity.findViewById<View>(R.id.iv_left_toolbar)
        assertTrue(close.isShown)
        close.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun D35_pickingACategoryShowsItsVideosOnly() {
        val activity = open()
        val dropdown = activity.findViewById<AutoCompleteTextView>(R.id.autoComplete_groupVirtual)
        // An ACTION_DOWN followed by an ACTION_UP at (1, 1) acts as a finger tap, which is what
        // opens the dropdown's popup.
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)
            .forEach { dropdown.dispatchTouchEvent(android.view.MotionEvent.obtain(0L, 0L, it, 1f, 1f, 0)) }
        assertTrue(dropdown.isPopupShowing)
        assertEquals(listOf("Yoga", "Cycling"), (0 until dropdown.adapter.count).map { dropdown.adapter.getItem(it) })
        // The listener is called directly with position 1, the second entry ("Cycling"); the
        // parent and view are passed as null.
        dropdown.onItemClickListener.onItemClick(null, null, 1, 1)
        awaitUntil { list(activity).adapter?.itemCount == 1 }
        assertEquals(listOf("Cycling | Hill climb"), texts(list(activity)))
    }

    @Test
    fun D36_searchingFiltersByTitle() {
        val activity = open()
        // The upper-case query still matches "Deep stretch", so the filter does not depend on
        // letter case.
        search(activity, "STRETCH")
        assertEquals(listOf("Yoga | Deep stretch"), texts(list(activity)))
        // Clearing the text brings back both groups; the wait on two items is itself the check.
        activity.findViewById<TextInputEditText>(R.id.et_virtual_classes).setText("")
        awaitUntil { list(activity).adapter?.itemCount == 2 }
    }

    @Test
    fun D37_D39_aFreeVideoOpensItsDetailsAndPlays() {
        val activity = open()
        search(activity, "morning")
        list(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitUntil { navController(activity).currentDestination?.id == R.id.virtualClassesDetailsFragment }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("Morning flow", "Twenty minutes to wake up the body.")))
        // The play button does not play inside the app: it starts an ACTION_VIEW intent, which
        // Robolectric records instead of launching.
        activity.findViewById<View>(R.id.btn_play_youtube).performClick()
        val played = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, played.action)
        assertEquals("http://127.0.0.1:8089/media/morning-flow.mp4", played.dataString)
        // After the play intent, the nav controller is expected to return to the list destination.
        awaitUntil { navController(activity).currentDestination?.id == R.id.virtual_classes_fragment }
    }

    @Test
    fun D38_aPremiumVideoAsksToSubscribeThenOpensPayments() {
        val activity = open()
        search(activity, "deep")
        list(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // fragments[0] of the nav host's child manager is the list screen currently shown; the
        // confirmation dialog is added to that fragment's own child manager under the tag
        // "DialogConfirmation".
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_virtual_classes)!!.childFragmentManager.fragments[0]
        awaitUntil { fragment.childFragmentManager.findFragmentByTag("DialogConfirmation") != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag("DialogConfirmation") as DialogConfirmationFragment
        // A premium video stops at the dialog: the details destination is never reached.
        assertFalse(navController(activity).currentDestination?.id == R.id.virtualClassesDetailsFragment)
        dialog.requireView().findViewById<View>(R.id.btn_accept).performClick()
        var page: Intent? = null
        // nextStartedActivity removes the intent from Robolectric's queue, so the lambda saves it
        // in page when it is non-null; a second read would return null.
        awaitUntil { shadowOf(activity).nextStartedActivity?.also { page = it } != null }
        assertEquals(WebViewActivity::class.java.name, page!!.component!!.className)
        // The payments page opens in WebViewActivity, with its address passed in the "URL_CUSTOM"
        // extra.
        assertTrue(page!!.getStringExtra("URL_CUSTOM")!!.startsWith("http://127.0.0.1:8089/payments/1/"))
    }
}
