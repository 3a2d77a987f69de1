/*
 * Robolectric tests that open the home screen against the stub server, tap one kind of diary card
 * and check where the tap leads. The result is read either as the next activity home started,
 * taken from its Robolectric shadow, or as the navigation destination home reached. Each test
 * starts from the session that homeSession sets up before it and ends with stopKoin, so the next
 * test can start its own Koin context. Server data is changed through stub.server before openHome
 * is called, so the cards are built from the edited data. Results that come later are polled with
 * homeWaitUntil or waitFor.
 */
package com.proyecto.cmasclub.tgcustom

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.zalnerix.bravevan.ui.activities.BraveVanActivity
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.externalactivities.ui.activities.ExternalActivitiesActivity
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragmentArgs
import com.zalnerix.health.ui.activities.WeighActivity
import com.zalnerix.healthscore.ui.activities.HealthScoreActivity
import com.zalnerix.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import induction.BraveVanActivityArgs
import java.time.LocalDate
import java.util.concurrent.CountDownLatch

/** Taps on the diary's cards, as home shows them after the login. */
@RunWith(RobolectricTestRunner::class)
class B11_DiaryCardTapsTest {
    /**
     * The stub server's tables and routes are read and edited through this rule's server field.
     */
    @get:Rule val stub = StubServerRule()

    @Before
    fun session() = homeSession()

    @After
    fun tearDown() = stopKoin()

    /**
     * Id of the navigation destination home shows now, or null when the controller has no current
     * destination.
     */
    private fun HomeActivity.at() = navController.currentDestination?.id

    /**
     * Class name of the next activity this activity started, as its shadow recorded it. Reading it
     * takes that entry off the queue, so a second call returns the next start or null.
     */
    private fun HomeActivity.started() = shadowOf(this).nextStartedActivity?.component?.className

    /**
     * Text of the TextView with the given id inside this view; a missing view fails the test with
     * an exception.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun B11_tappingRegisterWeightOpensTheSmartScale() {
        val home = openHome(stub)
        home.card(DiaryComponentEnum.WEIGHT).findViewById<View>(R.id.item_button_with_icon).performClick()
        // Polled rather than read once, since the start may come only after the main looper has
        // run.
        homeWaitUntil { home.started() == WeighActivity::class.java.name }
    }

    @Test
    fun B12_tappingRecordMyWeightOpensTheManualWeighIn() {
        val home = openHome(stub)
        // The manual weigh-in has its own button view nested inside btn_manual_register_weight, so
        // the click goes to that inner view and not to the card's main button.
        home.card(DiaryComponentEnum.WEIGHT).findViewById<View>(R.id.btn_manual_register_weight)
            .findViewById<View>(R.id.item_button_with_icon).performClick()
        homeWaitUntil { home.at() == R.id.manual_register_weight }
    }

    @Test
    fun withoutTheManualScalePermissionTheCardOffersNoManualWeighIn() {
        // Center 1 loses the manual-scale flag before home reads it, so the weight card must drop
        // its manual weigh-in button entirely: GONE, not just invisible.
        stub.server.find("centers", "id", 1)!!["centerPermission"].asJsonObject.addProperty("isActiveScaleManual", false)
        val home = openHome(stub)
        assertEquals(View.GONE, home.card(DiaryComponentEnum.WEIGHT).findViewById<View>(R.id.btn_manual_register_weight).visibility)
    }

    @Test
    fun B14_tappingTheAssistantCardOpensTheInductionAssistant() {
        val home = openHome(stub)
        home.card(DiaryComponentEnum.ASSISTANT).performClick()
        // Read at once without waiting, so the click must record the start synchronously.
        assertEquals(BraveVanActivity::class.java.name, home.started())
    }

    @Test
    fun B23_tappingTheHealthScoreCardOpensTheHealthScore() {
        val home = openHome(stub)
        home.card(DiaryComponentEnum.HEALTH_SCORE).performClick()
        assertEquals(HealthScoreActivity::class.java.name, home.started())
    }

    @Test
    fun B15_agendaShowsTheComingActivitiesAndB16_tappingOneOpensItsDetail() {
        // The member's class tomorrow at 09:00 (center time) is booked; the welcome tour and a staff appointment follow.
        ProfileTestSupport.logIn() // the reservations are asked for by the member's user id
        // Dates are taken relative to today, so the entries stay in the future whatever day the
        // test runs. The tour is two days out and the staff appointment one day later, which gives
        // them rows 1 and 2 after tomorrow's class.
        val day = LocalDate.now().plusDays(2)
        stub.server.find("onboardingTasks", "idTask", 71)!!.addProperty("dateTimeScheduled", "${day}T10:00:00")
        stub.server.find("staffAssignTasks", "idAppointmentTask", 901)!!.addProperty("dateTime", "${day.plusDays(1)}T17:00:00")
        val home = openHome(stub)
        // Item view of the agenda row at the given adapter position, looked up through the card on
        // each call. It is null while that row is not laid out.
        fun row(position: Int) = home.card(DiaryComponentEnum.DIARY).findViewById<RecyclerView>(R.id.rv_your_diary_items)
            .laidOut().findViewHolderForAdapterPosition(position)?.itemView
        // Only the first row is waited for; rows 1 and 2 are read directly once it is there.
        val yoga = waitFor { row(0) }
        assertEquals("Yoga", yoga.text(R.id.tv_diary_activity_title))
        assertEquals("09:00", yoga.text(R.id.tv_diary_activity_hour))
        assertEquals("Welcome tour", row(1)!!.text(R.id.tv_diary_activity_title))
        assertEquals("11:00", row(1)!!.text(R.id.tv_diary_activity_hour)) // 10:00 UTC in Madrid
        row(1)!!.performClick() // a service: its own booking
        val service = shadowOf(home).nextStartedActivity
        assertEquals(ExternalActivitiesActivity::class.java.name, service.component!!.className)
        // The started intent's extras are parsed back as the fragment's navigation arguments, so
        // task instance 301 must travel under the generated argument keys.
        assertEquals(301, ExternalActivityFragmentArgs.fromBundle(service.extras!!).details.taskInstanceId)
        row(2)!!.performClick() // an induction appointment that the staff assigned
        val induction = shadowOf(home).nextStartedActivity
        assertEquals(BraveVanActivity::class.java.name, induction.component!!.className)
        // For the staff-assigned appointment, the booking action must carry staff task 901, set
        // above.
        assertEquals(901, BraveVanActivityArgs.fromBundle(induction.extras!!).inductionConfigData.bookingAction!!.idStaffAssignTask)
        // The class row is tapped last: unlike the other two rows, it navigates inside home
        // instead of starting an activity.
        yoga.performClick()
        homeWaitUntil { home.at() == R.id.diary_my_reservations }
        // The reservations open on that class, its card expanded.
        val list = waitFor { home.findViewById<RecyclerView>(R.id.rv_my_reservations)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        val card = list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.ly_booking_detail_content).visibility)
    }

    @Test
    fun B16_anAgendaEntryOfAnotherKindOpensNothingOnARowThatShowedAClass() {
        // Twenty booked classes, then ten entries of a kind the app does not open.
        val day = LocalDate.now().plusDays(1)
        // The activities route is replaced with thirty entries, ids 100 to 129, all at 10:00
        // tomorrow. The first twenty have action 1 and the last ten have action 4.
        stub.server.on("GET", "/members/{memberId}/diary/activities") {
            JsonArray().apply {
                for (i in 0 until 30) add(com.google.gson.JsonParser.parseString(
                    """{"idItem":${100 + i},"name":"Entry $i","date":"${day}T10:00:00","action":${if (i < 20) 1 else 4}}"""))
            }
        }
        val home = openHome(stub)
        val row = home.card(DiaryComponentEnum.DIARY).findViewById<RecyclerView>(R.id.rv_your_diary_items)
        waitFor { row.laidOut().findViewHolderForAdapterPosition(0) }
        // The rows of the first classes go back to the list's pool and come out again for the last entries.
        row.scrollToPosition(10)
        row.laidOut()
        row.scrollToPosition(29)
        // Only the laid-out rows among positions 20 to 29 are kept; mapNotNull drops the positions
        // that are off screen.
        val shown = (20 until 30).mapNotNull { row.laidOut().findViewHolderForAdapterPosition(it)?.itemView }
        assertTrue(shown.isNotEmpty())
        shown.forEach { it.performClick() }
        ShadowLooper.idleMainLooper()
        // Nothing opened: home is still on the diary destination and no activity was started.
        assertEquals(R.id.main_diary, home.at())
        assertNull(home.started())
    }

    @Test
    fun B21_theChatCardListensForNewMessagesOnlyWhileTheDiaryShows() {
        // Counts the receivers registered on the application whose filter has the new-messages
        // action.
        fun listening() = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .count { it.intentFilter.hasAction("com.example.fitnessapp.NOTIFY_HAS_NEW_MESSAGES") }
        val home = openHome(stub)
        // Looked up only so the chat card is built before the receivers are counted.
        home.card(DiaryComponentEnum.CHAT)
        assertEquals(1, listening())
        home.findViewById<View>(R.id.main_profile).performClick()
        homeWaitUntil { home.at() == R.id.main_profile }
        // Leaving the diary tab must leave no receiver for that action registered.
        assertEquals(0, listening())
        home.findViewById<View>(R.id.main_diary).performClick()
        // Back on the diary the cards are built again. A count of exactly 1 afterwards shows the
        // receiver was registered once more, not twice.
        homeWaitUntil { (home.diary()?.cards() ?: 0) > 0 }
        home.card(DiaryComponentEnum.CHAT)
        assertEquals(1, listening())
    }

    @Test
    fun B17_tappingTheAgendaWhileItLoadsOpensTheTimetable() {
        // The activities response is held open until the finally block, so the agenda card is
        // still loading when it is tapped.
        val held = CountDownLatch(1)
        stub.server.on("GET", "/members/{memberId}/diary/activities") { held.await(); JsonArray() }
        try {
            val home = openHome(stub)
            home.card(DiaryComponentEnum.DIARY).performClick()
            homeWaitUntil { home.at() == R.id.main_elbemex }
        } finally {
            // Released even when the test fails, so the server thread blocked on the latch can
            // finish.
            held.countDown()
        }
    }

    @Test
    fun B19_showDishesOpensTheDiet() {
        stub.giveDiet()
        val home = openHome(stub)
        val card = home.card(DiaryComponentEnum.DIET)
        // The diet content shows only after its data has loaded; tapping before that would reach a
        // hidden view.
        homeWaitUntil { card.findViewById<View>(R.id.content_layout).visibility == View.VISIBLE }
        card.findViewById<View>(R.id.tv_info_score_percentage_text_action).performClick()
        // Compared by class-name string, since DietActivity is not imported here.
        assertEquals("com.zalnerix.diet.ui.activities.DietActivity", home.started())
    }

    @Test
    fun B20_withNoDietTheCardOpensTheCentersContact() {
        // As a member who signed up: no diet service, consent, diet answers, training days or weights.
        stub.server.find("members", "id", 1001)!!.apply {
            // Removing these fields from member 1001 leaves the card with no diet data, so it
            // falls back to its no-data layout.
            for (f in listOf("dietService", "dietLopdAccepted", "dietSettings", "trainingWeekdays", "weights")) remove(f)
        }
        val home = openHome(stub)
        val card = home.card(DiaryComponentEnum.DIET)
        homeWaitUntil { card.findViewById<View>(R.id.content_layout_not_data).visibility == View.VISIBLE }
        // The center has diets: the member may start one.
        assertEquals(home.getString(R.string.txt_start_a_diet), card.text(R.id.tv_basic_diary_title))
        card.findViewById<View>(R.id.content_layout_not_data).performClick()
        // Tapping the no-data layout must lead to the center tab.
        homeWaitUntil { home.at() == R.id.main_center }
    }

    @Test
    fun B22_tappingTheChatCardOpensTheChat() {
        val home = openHome(stub)
        home.card(DiaryComponentEnum.CHAT).findViewById<View>(R.id.cardview_item_chat).performClick()
        homeWaitUntil { home.at() == R.id.chat_professionals }
    }
}
