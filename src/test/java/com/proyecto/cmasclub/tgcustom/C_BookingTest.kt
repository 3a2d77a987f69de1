/*
 * Robolectric tests for booking, run on a 400dp by 2400dp screen against the stub server's booking
 * tables. Each test logs in through AreaC, hosts the booking navigation graph, and starts from the
 * MainElbeMexFragment timetable or from MyReservationsFragment, reached from it. Helpers find rows
 * by their text, expand a class by tapping the view three levels above its name, and fetch the
 * result screen by its RESULT_SCREEN tag. Bookings are read straight from the server's bookings
 * table through bookingsOf. Tests that need existing bookings add them with held before opening
 * the screen that lists them.
 */
package com.proyecto.cmasclub.tgcustom

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.provider.CalendarContract
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.FeeAndCreditsThreeButtonDialog
import app.dialog.FeeAndCreditsTwoButtonDialog
import app.dialog.PermissionsDialogFragment
import app.dialog.ResultScreenFragment
import booking.BookingFragment
import booking.MyReservationsFragment
import booking.repository.ValidateAccessRepository
import com.proyecto.cmasclub.tgcustom.AreaC.current
import com.proyecto.cmasclub.tgcustom.AreaC.texts
import com.proyecto.cmasclub.tgcustom.AreaC.waitFor
import com.proyecto.cmasclub.tgcustom.AreaC.withText
import com.zalnerix.calendaritem.CalendarWeekSelector
import com.google.gson.JsonParser
import com.zalnerix.common.entities.api.ErrorData
import com.zalnerix.common.entities.api.booking.PlaceReservationInfo
import com.zalnerix.elbemex.ui.fragment.MainElbeMexFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import com.zalnerix.common.ui.activities.WebViewActivity
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import result.Result
import java.time.LocalDate

/** The timetable and my reservations against the stub booking server (C1–C17). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class C_BookingTest {
    @get:Rule val stub = StubServerRule()

    /**
     * Set by timetable(); reservations() calls timetable() first, so host is always set before it
     * is read.
     */
    private lateinit var host: NavHostFragment

    /**
     * Logs in through AreaC before every test.
     */
    @Before fun session() = AreaC.login()

    @After fun tearDown() = stopKoin()

    /**
     * The block gives null while progressBar_loading still shows, and the wait returns the
     * fragment once loading has finished.
     */
    private fun timetable(): MainElbeMexFragment {
        host = AreaC.host(R.xml.booking_graph)
        return waitFor("the timetable") {
            (host.current as MainElbeMexFragment).takeIf { it.requireView().findViewById<View>(R.id.progressBar_loading).visibility == View.GONE }
        }
    }

    /**
     * Looks in the timetable's RecyclerView for the view whose text is name, and waits until that
     * view exists.
     */
    private fun BookingFragment.row(name: String): View = waitFor(name) {
        requireView().findViewById<RecyclerView>(R.id.rv_timetable_booking ).withText(name)
    }

    /**
     * Every text in the timetable list, used for checks that a class shows or has disappeared.
     */
    private fun BookingFragment.shown() = requireView().findViewById<View>(R.id.rv_timetable_booking).texts()

    /**
     * The nullable cast gives null until the result screen has been added, so the wait keeps going
     * until then.
     */
    private fun BookingFragment.result(): ResultScreenFragment = waitFor("the result screen") {
        childFragmentManager.findFragmentByTag(BookingFragment.RESULT_SCREEN) as ResultScreenFragment?
    }

    /**
     * Every click in these tests goes through tap, which follows the click with AreaC.waitFor on a
     * condition that is already true.
     */
    private fun View.tap() {
        performClick()
        AreaC.waitFor("idle") { true }
    }

    /** Opens the class's row and waits for its details. */
    private fun BookingFragment.expand(name: String): View {
        (row(name).parent.parent.parent as View).tap()
        // The row is drawn again once its seats are read.
        return waitFor("$name's details") {
            (row(name).parent.parent.parent as View).findViewById<View>(R.id.ly_booking_detail_content).takeIf { it.isShown }
        }
    }

    /** A booking of the member that the server already holds. */
    private fun held(scheduleId: Int, place: Int? = null) = stub.server.table("bookings")
        .add(JsonParser.parseString("{\"memberId\": 1001, \"scheduleId\": $scheduleId, \"place\": $place, \"cancelled\": false}"))

    /**
     * Cancelled bookings are left out, so a cancelled booking no longer counts for the member.
     */
    private fun bookingsOf(member: Int) = stub.server.table("bookings").map { it.asJsonObject }
        .filter { it["memberId"].asInt == member && !it["cancelled"].asBoolean }

    @Test
    fun C1_timetableShowsTheDaysClassesWithTheirState() {
        val f = timetable()
        val texts = f.shown()
        // The message of the assertion is the full text list, so a failure shows what the
        // timetable did show.
        assertTrue(texts.toString(), texts.containsAll(listOf("Yoga", "Spinning", "Pilates Premium", "Zumba", "20 places left", "Full")))
        // The toolbar's back arrow leaves as the device's back does.
        f.requireView().findViewById<View>(R.id.iv_back).tap()
        // The back arrow must finish the activity.
        assertTrue(f.requireActivity().isFinishing)
    }

    @Test
    fun C2_pickingAnotherDayShowsThatDaysClasses() {
        val f = timetable()
        val week = f.requireView().findViewById<CalendarWeekSelector>(R.id.calendarWeekSelector_timetable_booking)
        // The days of the week strip are tagged with their ISO dates. Tomorrow may be missing from
        // the strip, for example when today is its last day, so yesterday is used instead and
        // Stretching is expected rather than Body Pump Live.
        val tomorrow = week.findViewWithTag<View>(LocalDate.now().plusDays(1).toString())
        (tomorrow ?: week.findViewWithTag(LocalDate.now().minusDays(1).toString())).tap()
        f.row(if (tomorrow != null) "Body Pump Live" else "Stretching")
        // Zumba is one of today's classes, so it must be gone once another day is shown.
        assertFalse(f.shown().contains("Zumba"))
    }

    @Test
    fun H2_aDayPickedInTheMonthsDatePickerShowsItsClasses() {
        val f = timetable()
        val week = f.requireView().findViewById<CalendarWeekSelector>(R.id.calendarWeekSelector_timetable_booking)
        // Child 0 of the week selector opens the month's DatePickerDialog.
        week.getChildAt(0).tap()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val tomorrow = LocalDate.now().plusDays(1)
        // monthValue is 1-based and DatePicker months are 0-based, so March (3) becomes 2.
        picker.updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        f.row("Body Pump Live")
        assertFalse(f.shown().contains("Zumba"))
    }

    @Test
    fun C3_searchFiltersTheClassesByName() {
        val f = timetable()
        f.requireView().findViewById<EditText>(R.id.et_search_activities).setText("zum")
        // Waits until Yoga has been filtered out, then checks that Zumba, which contains "zum",
        // remains.
        waitFor("the search") { f.shown().takeIf { !it.contains("Yoga") } }
        assertTrue(f.shown().contains("Zumba"))
    }

    @Test
    fun C4_onlyFavouritesShowsTheFavouriteClasses() {
        val f = timetable()
        f.requireView().findViewById<SwitchCompat>(R.id.sw_timetable_booking_only_favorites).tap()
        // Waits until the non-favourite Zumba is hidden, then checks that Yoga is still listed.
        waitFor("the filter") { f.shown().takeIf { !it.contains("Zumba") } }
        assertTrue(f.shown().contains("Yoga"))
    }

    @Test
    fun C5_expandingAClassShowsItsDetailsAndSeats() {
        val f = timetable()
        assertTrue(f.expand("Yoga").texts().containsAll(listOf("Laura Gil", "Room 1", "55min", "Medium")))
        val seats = f.expand("Spinning").findViewById<GridView>(R.id.gridview_booking_detail_place_selector)
        // Spinning has six seats, counted from the seat grid's adapter once it exists.
        assertEquals(6, waitFor("the seats") { seats.adapter?.count })
    }

    @Test
    fun C6_bookingAClassReservesItAndConfirms() {
        val f = timetable()
        f.expand("Yoga").findViewById<View>(R.id.btn_booking_detail_action).tap()
        assertTrue(f.result().requireView().texts().contains("Class booked"))
        // The server must now hold an active booking for schedule 501, the Yoga class just booked.
        assertTrue(bookingsOf(1001).any { it["scheduleId"].asInt == 501 })
        // The timetable row then reads "Reserved".
        f.row("Reserved")
    }

    @Test
    fun C7_choosingASeatBooksThatSeat() {
        val f = timetable()
        val details = f.expand("Spinning")
        val seats = details.findViewById<GridView>(R.id.gridview_booking_detail_place_selector)
        // Waits until all six seat views have been laid out before any of them is tapped.
        waitFor("the seats") { seats.takeIf { it.childCount == 6 } }
        // Seat 2 is taken; the fourth is free.
        (seats.getChildAt(3) as android.view.ViewGroup).getChildAt(0).tap()
        details.findViewById<View>(R.id.btn_booking_detail_action).tap()
        f.result()
        // The child at index 3 is seat 4, so the single booking for schedule 502 must carry place
        // 4.
        assertEquals(4, bookingsOf(1001).single { it["scheduleId"].asInt == 502 }["place"].asInt)
    }

    @Test
    fun C8_theDescriptionButtonShowsTheClassDescription() {
        val f = timetable()
        f.expand("Yoga").findViewById<View>(R.id.btn_description).tap()
        assertTrue(f.result().requireView().texts().contains("Gentle stretching and breathing."))
    }

    @Test
    fun C9_theFavouriteSwitchMarksTheActivity() {
        val f = timetable()
        f.expand("Spinning").findViewById<View>(R.id.sw_booking_details_add_favorites).tap()
        // Waits until the server holds a favourite with activityId 12, the one marked through
        // Spinning's switch.
        waitFor("the favourite") { stub.server.find("favorites", "activityId", 12) }
        f.expand("Yoga").findViewById<View>(R.id.sw_booking_details_add_favorites).tap()
        // The app's own answer, so that no reply is still on its way when the test ends.
        waitFor("the unmarked favourite") { f.viewModel.favoriteUpdate.value?.takeIf { it.activityId == 11 && !it.isFavorite } }
        // Yoga's activity 11 must no longer be among the server's favourites.
        assertEquals(null, stub.server.find("favorites", "activityId", 11))
    }

    @Test
    fun C10_aPaidClassOffersCreditsThenOpensThePaymentsPage() {
        val f = timetable()
        f.expand("Pilates Premium").findViewById<View>(R.id.btn_booking_detail_action).tap()
        val dialog = waitFor("the fee-or-credits dialog") {
            f.childFragmentManager.findFragmentByTag(BookingFragment.FEE_DIALOG) as FeeAndCreditsTwoButtonDialog?
        }
        // The dialog carries the error data of the refused booking, and its code is checked here.
        assertEquals(7033, dialog.feeData!!.errorCode)
        dialog.requireView().findViewById<View>(R.id.btn_action).tap()
        val page = waitFor("the payments page") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        val url = page.getStringExtra("URL_CUSTOM")!!
        // The payments URL must carry the member's token u-1001 and end with redirect=credits.
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/payments/1/?token=u-1001") && url.endsWith("redirect=credits"))
        // Choosing to pay does not book the class, so schedule 503 has no booking.
        assertTrue(bookingsOf(1001).none { it["scheduleId"].asInt == 503 })
    }

    @Test
    fun C10_aClassPaidByItsFeeOffersTheFeeAndOnePaidEitherWayOffersBoth() {
        val f = timetable()
        // Takes the next started activity and returns the URL_CUSTOM extra that the payments page
        // was opened with.
        fun page() = waitFor("the payments page") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.getStringExtra("URL_CUSTOM")!!
        f.expand("Boxing Premium").findViewById<View>(R.id.btn_booking_detail_action).tap()
        val fee = waitFor("the fee dialog") { f.childFragmentManager.findFragmentByTag(BookingFragment.FEE_DIALOG) as FeeAndCreditsTwoButtonDialog? }
        val pay = fee.requireView().findViewById<TextView>(R.id.btn_action)
        // A class paid only by its fee shows the pay-fee label on the single action button.
        assertEquals(f.getString(R.string.txt_pay_fee), pay.text.toString())
        pay.tap()
        assertTrue(page().endsWith("redirect=fee"))
        f.expand("Aqua Premium").findViewById<View>(R.id.btn_booking_detail_action).tap()
        // The safe cast gives null while the fee dialog under that tag is still a two-button one,
        // so the wait lasts until the three-button dialog is shown.
        val either = waitFor("the credits-or-fee dialog") { f.childFragmentManager.findFragmentByTag(BookingFragment.FEE_DIALOG) as? FeeAndCreditsThreeButtonDialog }
        either.requireView().findViewById<View>(R.id.btn_actionFee).tap()
        assertTrue(page().endsWith("redirect=fee"))
        // Neither schedule 508 nor 509 is booked by choosing to pay.
        assertTrue(bookingsOf(1001).none { it["scheduleId"].asInt in listOf(508, 509) })
    }

    @Test
    fun C11_addToCalendarWritesTheClassIntoTheDeviceCalendar() {
        // The permission is granted up front, so adding to the calendar writes straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        val f = timetable()
        f.expand("Yoga").findViewById<View>(R.id.btn_booking_detail_action).tap()
        f.result().requireView().findViewById<View>(R.id.bt_result_add_calendar).tap()
        // single() also fails if more than one insert was made.
        val insert = shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.single()
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.uri)
        assertEquals("Yoga", insert.contentValues.getAsString(CalendarContract.Events.TITLE))
    }

    @Test
    fun H6_theCalendarPermissionIsAskedOnlyWhenItsExplanationIsAccepted() {
        val f = timetable()
        fun explanation() =
            f.childFragmentManager.findFragmentByTag(BookingFragment.CALENDAR_PERMISSION) as PermissionsDialogFragment
        f.expand("Yoga").findViewById<View>(R.id.btn_booking_detail_action).tap()
        f.result().requireView().findViewById<View>(R.id.bt_result_add_calendar).tap()
        // Declining the explanation must show the not-added toast and request no permission.
        explanation().requireView().findViewById<View>(R.id.btn_permissions_cancel).tap()
        assertEquals(f.getString(R.string.txt_not_added_calendar), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(f.requireActivity()).lastRequestedPermission)
        // The class is offered to the calendar again.
        f.viewModel.calendarData.value = f.viewModel.calendarData.value
        AreaC.waitFor("idle") { true }
        explanation().requireView().findViewById<View>(R.id.btn_permissions_accept).tap()
        // Accepting requests exactly WRITE_CALENDAR.
        assertEquals(listOf(Manifest.permission.WRITE_CALENDAR), shadowOf(f.requireActivity()).lastRequestedPermission.requestedPermissions.toList())
        // The permission was requested but never granted, so nothing has been written yet.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.isEmpty())
    }

    /**
     * The safe cast gives null while the timetable is still the current destination, so the wait
     * lasts until the reservations screen has loaded.
     */
    private fun reservations(): MyReservationsFragment {
        timetable().requireView().findViewById<View>(R.id.btn_my_reservations).tap()
        return waitFor("my reservations") {
            (host.current as? MyReservationsFragment)?.takeIf { it.requireView().findViewById<View>(R.id.progressBar_loading).visibility == View.GONE }
        }
    }

    private fun MyReservationsFragment.card(name: String): View {
        // The !! fails the test if no view shows the name; the view three levels above the name is
        // the card that gets tapped.
        val card = requireView().withText(name)!!.parent.parent.parent as View
        card.tap()
        return card.findViewById(R.id.ly_booking_detail_content)
    }

    @Test
    fun C12_myReservationsAreGroupedByDate() {
        val texts = reservations().requireView().texts()
        // Yoga is reserved and Zumba is not, and Yoga appears once.
        assertEquals(listOf("Yoga"), texts.filter { it == "Yoga" || it == "Zumba" })
        // A date heading includes tomorrow's day of the month.
        assertTrue(texts.any { it.contains(LocalDate.now().plusDays(1).dayOfMonth.toString()) })
    }

    @Test
    fun C13_expandingAReservationShowsItsDetails() {
        // Spinning tomorrow, so that its access is not open yet whenever the test runs.
        stub.server.find("schedules", "id", 502).addProperty("date", LocalDate.now().plusDays(1).toString())
        // Holds seat 4 of Spinning for the member before the screen loads.
        held(502, place = 4)
        val f = reservations()
        val content = f.card("Yoga")
        assertTrue(content.isShown)
        assertTrue(content.texts().containsAll(listOf("Laura Gil", "Room 1", "55min", "Medium")))
        // A numbered seat's card opens once its seats are read, the member's own marked.
        f.card("Spinning")
        val seats = waitFor("Spinning's seats") {
            (f.requireView().withText("Spinning")!!.parent.parent.parent as View).findViewById<GridView>(R.id.gridview_booking_detail_place_selector).takeIf { it.isShown }
        }
        // Index 3 of the seat adapter is seat 4, the seat held above, and its state must be 2.
        assertEquals(2, (seats.adapter.getItem(3) as PlaceReservationInfo).state)
    }

    @Test
    fun C14_cancellingAReservationAfterConfirming() {
        val f = reservations()
        f.card("Yoga").findViewById<View>(R.id.btn_booking_detail_action).tap()
        // The prompt's other button keeps the booking, and says so.
        assertEquals(f.getString(R.string.btn_txt_no), f.result().requireView().findViewById<TextView>(R.id.btn_result_screen_default).text.toString())
        // Confirms the cancellation in the prompt.
        f.result().requireView().findViewById<View>(R.id.item_button_text_button).tap()
        waitFor("the cancellation") { (f.childFragmentManager.findFragmentByTag(BookingFragment.RESULT_SCREEN) as ResultScreenFragment?)?.view?.withText("Booking cancelled") }
        // No active booking remains for the member.
        assertTrue(bookingsOf(1001).isEmpty())
        waitFor("the empty list") { f.requireView().findViewById<View>(R.id.tv_no_reservations).takeIf { it.isShown } }
    }

    @Test
    fun C15_aReservationsDescriptionAccessAndStreamingNoticeShow() {
        held(506)
        // Holds the extra classes whose cards are checked below.
        held(510)
        val f = reservations()
        f.card("Yoga").findViewById<View>(R.id.btn_description).tap()
        assertTrue(f.result().requireView().texts().contains("Gentle stretching and breathing."))
        // Body Pump Live streams tomorrow: it waits for access and says when the broadcast starts.
        assertTrue(f.card("Body Pump Live").texts().contains("The broadcast starts at 18:00"))
        // HIIT starts within minutes: its access button tells the time and room.
        val access = f.card("HIIT").findViewById<TextView>(R.id.btn_booking_detail_action)
        assertEquals("Access", access.text.toString())
        access.tap()
        // Exactly one text on the result screen must end in " Room 2".
        waitFor("the access details") { f.result().requireView().texts().singleOrNull { it.endsWith(" Room 2") } }
    }

    @Test
    fun C17_accessIsAllowedOnlyAtTheMembersClub() = runBlocking {
        val access = GlobalContext.get().get<ValidateAccessRepository>()
        assertTrue(access.validateAccess(1) is Result.Success)
        val refused = access.validateAccess(2) as Result.Failure
        assertEquals("You are not a member of this club", (refused.customMessage as ErrorData).message)
    }

    @Test
    fun aDayWithoutClassesOrAnUnreachableServerShowsTheEmptyMessage() {
        // Stopping the server before the timetable loads must give the same empty-day message as a
        // day without classes.
        stub.server.stop()
        val f = timetable()
        assertTrue(f.requireView().findViewById<TextView>(R.id.tv_notify_message).text == "There are no classes this day")
    }
}
