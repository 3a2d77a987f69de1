/*
 * Checks the external-activity screen for a booked onboarding service: its details, the
 * assistant's hour, the error when nothing is booked, and cancellation. open() logs in, stores the
 * Europe/Madrid time zone, and by default books task 71, instance 301 through BraveVanRepository
 * before anything is shown. It then starts ExternalActivitiesActivity with
 * ExternalActivityFragmentArgs as extras and returns the ExternalActivityFragment placed at
 * android.R.id.content. Tests wait on view visibility, the fragment's view model or a toast, then
 * read texts, dialogs and the stub server's onboardingTasks record.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.bravevan.BraveVanRepository
import app.dialog.ResultScreenFragment
import app.repository.SettingsRepository
import com.zalnerix.externalactivities.ui.activities.ExternalActivitiesActivity
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityDetails
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragmentArgs
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.RecyclerView
import com.zalnerix.bravevan.ui.activities.BraveVanActivity
import com.zalnerix.common.entities.uimodel.braveVan.BraveVanConfigData
import com.zalnerix.common.entities.uimodel.elbemex.BookingActionType
import com.zalnerix.common.entities.uimodel.elbemex.BookingData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** A booked onboarding service shown as an external activity, and its cancellation, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class E27_ExternalActivityTest {
    @get:Rule val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    /** Member 1001 books the welcome tour (task 71, instance 301) for 10:00 UTC and opens it. */
    private fun open(book: Boolean = true): ExternalActivityFragment {
        // The login and time zone are set up on every open() call, before the activity exists,
        // because the fragment reads them during its first load.
        ProfileTestSupport.logIn()
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE)
            .edit().putString(SettingsRepository.KEY_TIME_ZONE, """{"timeZoneByIana":"Europe/Madrid"}""").commit()
        // The booking is made before the screen is built, so the first load already finds it;
        // runBlocking is needed because the repository call suspends. With book = false no booking
        // exists.
        if (book) runBlocking { GlobalContext.get().get<BraveVanRepository>().sheduleTaskMember(71, 301, 1, "2026-12-20T10:00|1") }
        // as nav_to_external_activity starts its host
        val intent = Intent(RuntimeEnvironment.getApplication(), ExternalActivitiesActivity::class.java)
            .putExtras(ExternalActivityFragmentArgs(ExternalActivityDetails(71, 301, null, 30)).toBundle())
        // The bundle from ExternalActivityFragmentArgs is what the activity passes to the fragment
        // it hosts.
        val activity = Robolectric.buildActivity(ExternalActivitiesActivity::class.java, intent).setup().get()
        // Idling the looper runs the pending fragment transaction, so findFragmentById finds the
        // fragment.
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(android.R.id.content) as ExternalActivityFragment
    }

    private fun text(f: ExternalActivityFragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun E27_bookedServiceShowsItsDetails() {
        val f = open()
        // The content layout only becomes visible once the task has loaded; the texts are read
        // after that.
        ProfileTestSupport.waitFor { f.requireView().findViewById<View>(R.id.layout_content).visibility == View.VISIBLE }
        assertEquals("Welcome tour", text(f, R.id.tv_external_activity_title))
        assertEquals("Service", text(f, R.id.txt_external_activity_type))
        assertEquals("2 credits", text(f, R.id.tv_external_activity_credits))
        assertEquals("20-12-2026", text(f, R.id.tv_external_activity_row_1))
        // The shown times are one hour later than the booked 10:00, matching the Europe/Madrid
        // zone that open() stores.
        assertEquals("11:00 - 11:30", text(f, R.id.tv_external_activity_row_2))
        assertEquals("Room 1", text(f, R.id.tv_external_activity_row_3))
        assertEquals("Laura Gil", text(f, R.id.tv_external_activity_row_4))
        // The tab fragment is added to its container after the content is shown, so one more
        // looper pass runs before the check.
        ShadowLooper.idleMainLooper()
        assertTrue(f.childFragmentManager.findFragmentById(R.id.fragments_external_activity) is tab.description.TabDescriptionFragment)
    }

    @Test
    fun E27_theAssistantShowsTheBookedServiceAtTheHourOfItsDetail() {
        val f = open()
        // The view model must hold the task before the assistant is opened for the same task 71
        // and instance 301.
        ProfileTestSupport.waitFor { f.viewModel.task.value != null }
        val intent = Intent(RuntimeEnvironment.getApplication(), BraveVanActivity::class.java).putExtra("inductionConfigData",
            BraveVanConfigData(bookingAction = BookingData(71, 301, name = "Welcome tour", type = BookingActionType.CANCEL_APPOINTMENT)))
        val assistant = Robolectric.buildActivity(BraveVanActivity::class.java, intent).setup().get()
        // This wait passes back the RecyclerView itself once its adapter has exactly one row.
        val rows = waitFor { assistant.findViewById<RecyclerView>(R.id.rv_booking_detail_list)?.takeIf { it.adapter?.itemCount == 1 } }
        // The RecyclerView is measured and laid out by hand with fixed bounds, so it creates its
        // row views before getChildAt(0) reads one.
        rows.measure(0, 0); rows.layout(0, 0, 400, 2000)
        // The assistant shows the same 11:00 as the detail screen, rather than the booked 10:00.
        assertEquals("11:00", rows.getChildAt(0).findViewById<TextView>(R.id.tv_booking_detail_hour).text.toString())
    }

    @Test
    fun notBookedServiceGivesAnError() {
        val f = open(book = false)
        ProfileTestSupport.waitFor { ShadowToast.getLatestToast() != null }
        // With no booking, the load fails with the generic error toast and the content layout
        // stays hidden.
        assertEquals(f.getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, f.requireView().findViewById<View>(R.id.layout_content).visibility)
    }

    @Test
    fun E28_confirmedCancellationFreesTheSlotAndCloses() {
        val f = open()
        ProfileTestSupport.waitFor { f.viewModel.task.value != null }
        f.requireView().findViewById<View>(R.id.btn_cancel_external_activity).performClick()
        ShadowLooper.idleMainLooper()
        // The confirmation is a ResultScreenFragment in the fragment's child manager under the tag
        // "CANCEL_EXTERNAL_ACTIVITY_DIALOG"; its item_button_text_button confirms.
        val question = f.childFragmentManager.findFragmentByTag("CANCEL_EXTERNAL_ACTIVITY_DIALOG") as ResultScreenFragment
        question.requireView().findViewById<View>(R.id.item_button_text_button).performClick()
        ProfileTestSupport.waitFor { f.requireActivity().isFinishing }
        val task = stub.server.find("onboardingTasks", "idMemberGroupTask", 301)
        // A confirmed cancellation removes dateTimeScheduled from onboarding task 301 on the
        // server, and the activity finishes.
        assertTrue(!task.has("dateTimeScheduled"))
    }
}
