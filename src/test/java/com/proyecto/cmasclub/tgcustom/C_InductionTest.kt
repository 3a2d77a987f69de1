/*
 * Drives the induction assistant screens under Robolectric against the rule's stub server, and
 * checks both what the UI shows and what the stub's JSON tables hold after each action. Every test
 * logs in first and stops Koin afterwards. assistant builds BraveVanActivity from a
 * BraveVanConfigData extra, current reads the nav host's primary fragment, and list waits until
 * that fragment is the task list with rows bound. Tests then click views, wait for fragments or
 * dialogs found by tag, run a dialog's first listener directly, and poll stub rows through task or
 * server.find. The survey tests start InductionFormActivity instead and inspect the intent it
 * starts next.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ResultScreenFragment
import com.proyecto.cmasclub.tgcustom.AreaC.waitFor
import com.proyecto.cmasclub.tgcustom.AreaC.withText
import com.google.gson.JsonParser
import com.zalnerix.bravevan.ui.activities.BraveVanActivity
import com.zalnerix.bravevan.ui.fragments.BraveVanInfoFragment
import com.zalnerix.bravevan.ui.fragments.BraveVanListFragment
import com.zalnerix.bravevan.ui.fragments.InductionBookingDetailFragment
import com.zalnerix.common.entities.uimodel.braveVan.BraveVanConfigData
import com.zalnerix.common.entities.uimodel.elbemex.BookingActionType
import com.zalnerix.common.entities.uimodel.elbemex.BookingData
import com.zalnerix.home.HomeActivity
import com.zalnerix.questionnaires.ui.activities.InductionFormActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** The induction assistant against the stub members server: the task list, a task's booking step, the survey (C18–C29). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class C_InductionTest {
    /**
     * The rule's stub server holds the JSON tables that tests seed before building a screen and
     * read back after an action, for example onboardingTasks, members and staffAssignTasks.
     */
    @get:Rule val stub = StubServerRule()

    /**
     * Runs before every test, so each screen opens with a logged-in session already in place.
     */
    @Before fun session() = AreaC.login()

    /**
     * Stopping Koin after each test lets the next test's application start its own container;
     * without it, a second start would find one already running.
     */
    @After fun tearDown() = stopKoin()

    /**
     * The config travels under the key inductionConfigData, the same key the survey test reads
     * from its started intent. With the default config the tests land on the task list; with a
     * bookingAction they open straight on the booking step.
     */
    private fun assistant(config: BraveVanConfigData = BraveVanConfigData()): BraveVanActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BraveVanActivity::class.java)
            .putExtra("inductionConfigData", config)
        // setup() takes the activity through create, start and resume, so its nav host and first
        // fragment exist when this returns.
        return Robolectric.buildActivity(BraveVanActivity::class.java, intent).setup().get()
    }

    /**
     * The fragment on show is the primary navigation fragment of the host's child manager. The !!
     * throws at once if no fragment sits in fragmentNavHost.
     */
    private fun BraveVanActivity.current() =
        supportFragmentManager.findFragmentById(R.id.fragmentNavHost)!!.childFragmentManager.primaryNavigationFragment

    /**
     * The block gives null while the current fragment is not the list, or while its recycler has
     * no items (a missing adapter counts as 0). Callers therefore get the list only once it has
     * rows.
     */
    private fun BraveVanActivity.list(): BraveVanListFragment = waitFor("the task list") {
        (current() as? BraveVanListFragment)?.takeIf {
            (it.requireView().findViewById<RecyclerView>(R.id.rv_induction_assistant).adapter?.itemCount ?: 0) > 0
        }
    }

    /**
     * Finds the onboardingTasks row by its name. The !! makes a misspelt task name fail here, not
     * later on a null.
     */
    private fun task(name: String) = stub.server.find("onboardingTasks", "name", name)!!

    @Test
    fun C18_C19_theAssistantOpensOnTheTasksWithTheirStatus() {
        val list = assistant().list()
        val root = list.requireView()
        // An adapter with items does not yet mean the rows' text views are bound, so the first
        // name is awaited before the second is asserted.
        waitFor("the rows") { root.withText("Welcome tour") }
        assertTrue(root.withText("Fitness assessment") != null)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun C19_C23_aPerformedTaskScrolledIntoARecycledRowDoesNotOpen() {
        val tasks = stub.server.table("onboardingTasks")
        // Adds twenty pending tasks, i from 3 to 22, all in state 0; for example, i = 3 gives
        // idTask 103 and idMemberGroupTask 403. With these rows the list must scroll and recycle
        // its row views.
        for (i in 3..22) tasks.add(JsonParser.parseString("""{"memberId":1001,"idTask":${100 + i},"idMemberGroupTask":${400 + i},"name":"Task $i","state":0,"duration":30}"""))
        // A single performed task goes last (state 2, with a validation date), so its data is
        // bound into a row view that earlier held a pending task.
        tasks.add(JsonParser.parseString("""{"memberId":1001,"idTask":199,"idMemberGroupTask":499,"name":"Locker setup","state":2,"duration":15,"dateValidated":"2026-12-01T10:00:00"}"""))
        val activity = assistant()
        val rows = activity.list().requireView().findViewById<RecyclerView>(R.id.rv_induction_assistant)
        // Scrolled down as a finger does, so the rows that leave the top are bound again further down.
        val last = waitFor("the performed task") { rows.withText("Locker setup") ?: null.also { rows.scrollBy(0, rows.height / 2) } }
            .let { (it.parent as View).parent as View }
        // Each miss scrolls by half the list's height and gives null, so the search moves on down.
        // The found text sits two levels below the clickable row, hence the two parent hops.
        // Tapping this performed row must not leave the list.
        last.performClick()
        // A wait that holds at once, so the click gets a pass before the current fragment is
        // checked.
        waitFor("idle") { true }
        assertTrue(activity.current() is BraveVanListFragment)
    }

    @Test
    fun C20_instructionsOpen() {
        val activity = assistant()
        // The list's left icon opens the instructions. BraveVanInfoFragment also serves the thanks
        // screen, so the title string is what proves which screen opened.
        activity.list().requireView().findViewById<View>(R.id.iv_left_assistant).performClick()
        val info = waitFor("the instructions") { activity.current() as? BraveVanInfoFragment }
        assertTrue(info.requireView().withText(info.getString(R.string.txt_instructions_title)) != null)
    }

    @Test
    fun C21_comeBackLaterOpensTheThanksScreen() {
        val activity = assistant()
        activity.list().requireView().findViewById<View>(R.id.btn_induction_assistant_come_back_later).performClick()
        val thanks = waitFor("the thanks") { activity.current() as? BraveVanInfoFragment }
        // This is the same fragment class as the instructions, so only the thanks title tells the
        // two apart.
        assertTrue(thanks.requireView().withText(thanks.getString(R.string.txt_thanks_title)) != null)
    }

    @Test
    fun C22_cancellingAsksThenSwitchesTheAssistantOff() {
        // The member starts with the assistant switched on, so the switch-off shows up as this
        // flag turning false.
        stub.server.find("members", "id", 1001)!!.addProperty("isActiveOnBoarding", true)
        val activity = assistant()
        val list = activity.list()
        list.requireView().findViewById<View>(R.id.btn_induction_assistant_cancel_assistant).performClick()
        // The discard prompt is looked up by tag in the list's child manager; the block gives null
        // until the prompt is attached.
        val prompt = waitFor("the prompt") { list.childFragmentManager.findFragmentByTag("DISCARD_ASSISTANT_DIALOG") as? ResultScreenFragment }
        // Runs the prompt's first action directly rather than through its button view.
        prompt.resultData!!.listener1!!.onAction()
        // Gives true only when the flag is present and false. A missing flag, or one still true,
        // gives null, so the wait lasts until the server records the switch-off.
        waitFor("the switch-off") { stub.server.find("members", "id", 1001)!!["isActiveOnBoarding"]?.asBoolean?.not()?.takeIf { it } }
        // takeIf turns a false isFinishing into null, so the wait ends only once the activity is
        // closing.
        assertTrue(waitFor("the close") { activity.isFinishing.takeIf { it } })
    }

    @Test
    fun C23_C24_C25_aTaskOpensItsFreeSlotsOfThePickedDayAndOneIsBooked() {
        val activity = assistant()
        val root = activity.list().requireView()
        // The tap goes to the row view two parents above the task's title, which opens that task's
        // booking step.
        waitFor("the row") { root.withText("Welcome tour") }!!.let { (it.parent as View).parent as View }.performClick()
        val detail = waitFor("the booking step") { activity.current() as? InductionBookingDetailFragment }
        val today = LocalDate.now().toString()
        // Day cells in the week strip are tagged with their LocalDate string (yyyy-MM-dd), so
        // today's cell is found by LocalDate.now().toString().
        waitFor("the week strip") { detail.requireView().findViewWithTag<View>(today) }.performClick()
        val rows = detail.requireView().findViewById<RecyclerView>(R.id.rv_booking_detail_list)
        waitFor("today's free slots") { rows.adapter?.itemCount?.takeIf { it >= 1 } }
        // Measures and lays the recycler out by hand at 400 by 2000 px, so that its child views
        // exist and childCount counts the bound rows.
        rows.measure(0, 0); rows.layout(0, 0, 400, 2000)
        // Today's 22:00 and 23:00 UTC slots: in Madrid the second falls on tomorrow (00:00), so today lists the first only.
        assertEquals(listOf("23:00"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_booking_detail_hour).text.toString() })
        val row = rows.getChildAt(0)
        row.performClick() // expands (app.ui.click.ClickHandler kind 21)
        // The action button is pressed after the row has expanded. This opens the appointment
        // dialog, which is then confirmed through its first listener.
        row.findViewById<Button>(R.id.btn_booking_detail_action).performClick()
        val dialog = waitFor("the appointment dialog") { detail.childFragmentManager.findFragmentByTag("APPOINTMENT_DIALOG") as? ResultScreenFragment }
        dialog.resultData!!.listener1!!.onAction()
        // Waits for the server to store dateTimeScheduled on the task; booking also moves its
        // state from 0 to 1.
        waitFor("the booking") { task("Welcome tour")["dateTimeScheduled"] }
        assertEquals(1, task("Welcome tour")["state"].asInt)
    }

    @Test
    fun C26_C27_anAssignedAppointmentShowsAndIsCancelled() {
        // Seeds the task as already booked (state 1 with a date), so the cancel path has an
        // appointment to show.
        task("Welcome tour").apply { addProperty("state", 1); addProperty("dateTimeScheduled", "2026-12-20T10:00:00") }
        // The CANCEL_APPOINTMENT action opens the assistant straight on the booking step for
        // idTask 71 and group task 301, with no list shown first.
        val activity = assistant(BraveVanConfigData(bookingAction = BookingData(idTask = 71, idMemberGroupTask = 301, name = "Welcome tour", type = BookingActionType.CANCEL_APPOINTMENT)))
        val detail = waitFor("the booking step") { activity.current() as? InductionBookingDetailFragment }
        val rows = detail.requireView().findViewById<RecyclerView>(R.id.rv_booking_detail_list)
        // Exactly one row is expected: the booked appointment rather than a day's slots. This is
        // also why the calendar component is not shown.
        waitFor("the appointment") { rows.adapter?.itemCount?.takeIf { it == 1 } }
        assertFalse(detail.requireView().findViewById<View>(R.id.component_calendar_booking_detail).isShown)
        rows.measure(0, 0); rows.layout(0, 0, 400, 2000)
        rows.getChildAt(0).findViewById<Button>(R.id.btn_booking_detail_action).performClick()
        val dialog = waitFor("the cancel dialog") { detail.childFragmentManager.findFragmentByTag("APPOINTMENT_DIALOG") as? ResultScreenFragment }
        dialog.resultData!!.listener1!!.onAction()
        // Cancelling removes dateTimeScheduled from the task and returns its state to 0.
        waitFor("the cancellation") { task("Welcome tour").takeIf { !it.has("dateTimeScheduled") } }
        assertEquals(0, task("Welcome tour")["state"].asInt)
    }

    @Test
    fun C27_aStaffAssignedAppointmentIsCancelledThroughItsOwnPathAndAFailedCancelSaysSo() {
        // The diary's appointment that the staff assigned (stubs/data: staffAssignTasks 901).
        val activity = assistant(BraveVanConfigData(bookingAction = BookingData(idTask = 901, idStaffAssignTask = 901, name = "Nutrition talk")))
        // Here the booking action carries idStaffAssignTask instead of idMemberGroupTask, so the
        // cancel goes against the staffAssignTasks table.
        val detail = waitFor("the booking step") { activity.current() as? InductionBookingDetailFragment }
        val rows = detail.requireView().findViewById<RecyclerView>(R.id.rv_booking_detail_list)
        waitFor("the appointment") { rows.adapter?.itemCount?.takeIf { it == 1 } }
        rows.measure(0, 0); rows.layout(0, 0, 400, 2000)
        rows.getChildAt(0).findViewById<Button>(R.id.btn_booking_detail_action).performClick()
        val dialog = waitFor("the cancel dialog") { detail.childFragmentManager.findFragmentByTag("APPOINTMENT_DIALOG") as? ResultScreenFragment }
        // Gone from the server when it is cancelled: the error toast, and the step stays.
        val assigned = stub.server.table("staffAssignTasks")
        // The removed row is kept so that it can be put back for a second attempt with the same
        // dialog.
        val appointment = assigned.remove(0)
        dialog.resultData!!.listener1!!.onAction()
        // Reads the latest toast that Robolectric recorded and compares it with the generic error
        // string; the activity must stay open after this failure.
        assertEquals(activity.getString(R.string.txt_generic_error_message), waitFor("the error") { ShadowToast.getTextOfLatestToast() })
        assertFalse(activity.isFinishing)
        // With the row restored, running the same listener again deletes it from the table, and
        // the assistant then closes.
        assigned.add(appointment)
        dialog.resultData!!.listener1!!.onAction()
        waitFor("the cancellation") { assigned.takeIf { it.isEmpty } }
        assertTrue(waitFor("the close") { activity.isFinishing.takeIf { it } })
    }

    @Test
    fun C28_answeringTheSurveyCreatesTheAssistantAndOpensItsTasks() {
        // The survey is its own activity, built without any extras, not through assistant().
        val activity = Robolectric.buildActivity(InductionFormActivity::class.java).setup().get()
        val root = activity.window.decorView
        (waitFor("the survey") { root.withText("No") } as RadioButton).performClick()
        // Pressing create after answering No must store answers for questionnaire 40, turn the
        // member's onboarding flag on, and start BraveVanActivity.
        root.findViewById<View>(R.id.btn_create_assistant).performClick()
        // nextStartedActivity is null until the activity asks to start one, so the wait ends on
        // the first started intent.
        val started = waitFor("the assistant") { shadowOf(activity).nextStartedActivity }
        assertEquals(BraveVanActivity::class.java.name, started.component!!.className)
        val config = started.getSerializableExtra("inductionConfigData") as BraveVanConfigData
        // The started config lists the stub's onboarding tasks as booking actions, in the order
        // the stub's table holds them.
        assertEquals(listOf("Welcome tour", "Fitness assessment"), config.onBookingActionList!!.map { it.name })
        assertTrue(stub.server.find("questionnaireAnswers", "idQuestionnaire", 40) != null)
        assertTrue(stub.server.find("members", "id", 1001)!!["isActiveOnBoarding"].asBoolean)
    }

    @Test
    fun C29_cancellingTheSurveySwitchesTheAssistantOffAndCloses() {
        // Switched on first, so that cancelling the survey can be seen turning the flag false.
        stub.server.find("members", "id", 1001)!!.addProperty("isActiveOnBoarding", true)
        val activity = Robolectric.buildActivity(InductionFormActivity::class.java).setup().get()
        // Waiting for the No option makes sure the survey has loaded before cancel is pressed.
        waitFor("the survey") { activity.window.decorView.withText("No") }
        activity.findViewById<View>(R.id.btn_induction_assistant_cancel_assistant).performClick()
        assertTrue(waitFor("the close") { activity.isFinishing.takeIf { it } })
        assertFalse(stub.server.find("members", "id", 1001)!!["isActiveOnBoarding"].asBoolean)
        // Onboarding is over: home opens in place of the survey.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDayWithoutFreeSlotsShowsTheEmptyNotice() {
        // Opens the booking step of the Fitness assessment task (idTask 72, group task 302). The
        // test expects no free slots for its opening day.
        val activity = assistant(BraveVanConfigData(bookingAction = BookingData(idTask = 72, idMemberGroupTask = 302, name = "Fitness assessment")))
        val detail = waitFor("the booking step") { activity.current() as? InductionBookingDetailFragment }
        // isShown is true only when the view and all its ancestors are visible, so takeIf gives
        // null until the notice is really on screen.
        waitFor("the empty notice") { detail.requireView().findViewById<View>(R.id.frame_not_data).takeIf { it.isShown } }
    }
}
