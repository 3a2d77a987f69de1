/*
 * Drives five UI pieces directly under Robolectric, each through the click handler or observer
 * that serves it, and checks the effect on that piece's own state. One bare AppCompatActivity is
 * built per test instance. It hosts fragments added through add, or a view set as its content.
 * Koin is stopped after each test, so no global Koin context carries into the next test.
 */
package com.proyecto.cmasclub.tgcustom

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.healthtest.adapters.WeightUnitListener
import booking.BookingListFragment
import com.zalnerix.calendaritem.WeekSelector
import com.zalnerix.common.entities.api.healthtest.WeightUnitData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import snackbar.SnackbarFragment
import ve.ActionDialogFragment
import java.util.Calendar
import app.click.ClickHandler as ListClickHandler
import app.ui.click.ClickHandler as ViewClickHandler

/**
 * No screen of the app opens these yet, so each job runs from the hub branch that serves it:
 * the class is built as its hub expects and the hub's click or observer does the rest.
 */
@RunWith(RobolectricTestRunner::class)
class H_HubOnlyJobsTest {

    /**
     * setup() takes the activity through create, start and resume, so fragments added later reach
     * that state at once.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun tearDown() = stopKoin()

    /**
     * The fragment is added with no container, and commitNow runs the transaction before
     * returning, so the fragment is created by the next line. The fragment is handed back with its
     * own type.
     */
    private fun <T : androidx.fragment.app.Fragment> add(fragment: T): T = fragment.also {
        activity.supportFragmentManager.beginTransaction().add(it, null).commitNow()
    }

    @Test
    fun C16_clearingTheSelectedBookingsEmptiesThePick() {
        val fragment = add(BookingListFragment())
        // Two positions are put into the adapter's selection first, so that emptying it is a
        // visible change.
        fragment.adapter.selected += listOf(3, 5)
        // A throwaway view serves as the click's source.
        ViewClickHandler(fragment).onClick(View(activity))
        assertTrue(fragment.adapter.selected.isEmpty())
    }

    @Test
    fun E20_aPickedWeightUnitReachesItsListenerById() {
        val picked = mutableListOf<Int>()
        val listener = object : WeightUnitListener {
            override fun onWeightUnitSelected(id: Int) { picked += id }
        }
        // The handler pairs the listener with a unit of id 2. The assertion against [2] checks
        // that the id arrives exactly once.
        ListClickHandler(listener, WeightUnitData(2, "lb")).onClick(View(activity))
        assertEquals(listOf(2), picked)
    }

    @Test
    fun H3_theDayPickedInTheDatePickerIsSelected() {
        val selector = WeekSelector(activity)
        activity.setContentView(selector)
        selector.performClick()
        // Clicking the selector shows a DatePickerDialog, which Robolectric records as the latest
        // dialog.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2026, Calendar.MARCH, 9)
        // Setting the date and pressing the positive button goes through the dialog's date-set
        // callback, as a user's pick would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets work posted by the callback run before the selector is read.
        ShadowLooper.idleMainLooper()
        assertEquals(9, selector.selectedDate.get(Calendar.DAY_OF_MONTH))
        assertEquals(Calendar.MARCH, selector.selectedDate.get(Calendar.MONTH))
        // The year is checked only as part of the shown text, so its exact format is not pinned.
        assertTrue(selector.text.contains("2026"))
    }

    @Test
    fun H7_aConfirmedActionRunsTheListenerAndClosesOnlyOnSuccess() {
        val result = MutableLiveData<Boolean>()
        var succeeded = 0
        val dialog = ActionDialogFragment().apply {
            // The action hands back a LiveData that the test keeps, so the test decides when the
            // action ends and with which value.
            action = { result as LiveData<Boolean> }
            listener = object : ActionDialogFragment.Listener {
                override fun onSuccess() { succeeded++ }
            }
        }
        dialog.show(activity.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        // Accept starts the action. Its result is pushed afterwards, false first.
        dialog.requireView().findViewById<View>(R.id.btn_accept).performClick()
        result.value = false
        assertEquals(activity.getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
        // A false result shows the generic error toast and leaves the dialog on screen.
        assertTrue(dialog.isAdded)
        result.value = true
        // The dismissal runs on the looper before isAdded is read.
        ShadowLooper.idleMainLooper()
        assertEquals(1, succeeded)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun H9_closingTheInfoSnackbarHidesItAndTellsItsViewModel() {
        val fragment = add(SnackbarFragment())
        val snackbar = View(activity)
        // The handler is given both the snackbar view and the fragment, so one click can hide that
        // view and reach the fragment's view model.
        snackbar.setOnClickListener(ListClickHandler(snackbar, fragment))
        snackbar.performClick()
        assertEquals(View.GONE, snackbar.visibility)
        // closed is compared with true as a nullable Boolean, so an unset value also fails.
        assertEquals(true, fragment.viewModel.closed.value)
    }
}
