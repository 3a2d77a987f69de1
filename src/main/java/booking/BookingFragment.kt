/*
 * Gives booking screens one base that drives ElbeMexViewModel and handles its four LiveData
 * streams once the view exists: booking results, payment requests, calendar data and seat lists.
 * Subclasses only say where a Schedule sits (positionOf) and redraw it (showSchedule). The fields
 * position and placesRequest carry the row and the class from the call that starts a request to
 * the observer that handles its answer. Answers appear in a ResultScreenFragment or a fee dialog
 * on the child fragment manager. Calendar writes pass through a permission explanation and the
 * system permission request first.
 */
package booking

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.booking.listener.BookingActionListener
import app.booking.listener.BookingItemListener
import app.booking.view.TimetableAuxData
import app.dialog.FeeAndCreditsThreeButtonDialog
import app.dialog.FeeAndCreditsTwoButtonDialog
import app.dialog.LoadingMessageDialog
import app.dialog.PermissionsDialogFragment
import app.dialog.ResultScreenFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.ErrorData
import com.zalnerix.common.entities.api.booking.BookingResult
import com.zalnerix.common.entities.api.booking.PlaceReservationInfo
import com.zalnerix.common.entities.api.booking.Schedule
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import com.zalnerix.common.entities.uimodel.elbemex.FeeAndCreditsDialogData
import com.zalnerix.common.entities.uimodel.elbemex.SendCalendarData
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.TimeZone

/**
 * What the booking screens share: booking, seats, cancelling, favourites and their answers (the
 * result screen, the fee-or-credits dialog, the device calendar). The timetable and my
 * reservations show the classes.
 */
abstract class BookingFragment : Fragment(), BookingActionListener, BookingItemListener {
    val viewModel: ElbeMexViewModel by viewModel()
    lateinit var navController: NavController
    /** The row of the class being booked or cancelled. */
    var position = 0
    var loadingMessageListener: LoadingMessageDialog.LoadingMessageListener? = null
    /**
     * The class and spinner of the one seat request being waited for; a newer request replaces it,
     * and onPlaces clears it so a later emission of a seat list is ignored.
     */
    private var placesRequest: Pair<Schedule, ProgressBar>? = null
    /** The class waiting for the calendar permission. */
    private var calendarPending: SendCalendarData? = null
    /**
     * Registered when the fragment is constructed, as activity result launchers must be registered
     * before the fragment is created; the answer is applied only if a class is still stored in
     * calendarPending.
     */
    private val calendarPermission = registerForActivityResult(RequestPermission()) { granted ->
        calendarPending?.let { if (granted) addToDeviceCalendar(it) else calendarNotAdded() }
    }

    /** Shows the class as the server has it now, at row position. */
    abstract fun showSchedule(schedule: Schedule, position: Int)

    /** The row at which schedule is shown. */
    abstract fun positionOf(schedule: Schedule): Int

    /**
     * Observers are bound to the view's lifecycle, so they are dropped when the view is destroyed
     * and registered again when it is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = findNavController()
        viewModel.bookingResult.observe(viewLifecycleOwner, Observer(this::onBookingResult))
        viewModel.paymentRequired.observe(viewLifecycleOwner, Observer(this::onPaymentRequired))
        viewModel.calendarData.observe(viewLifecycleOwner, Observer(this::addToDeviceCalendar))
        viewModel.bookingPlacesLiveData.observe(viewLifecycleOwner, Observer(this::onPlaces))
    }

    private fun onBookingResult(result: BookingResult) {
        setLoading(false)
        val schedule = result.schedule
        // A negative answer or one without a schedule shows an error titled with the result's
        // message resource, or a generic message when it has none.
        if (!result.positiveResult || schedule == null) {
            showResult(ResultData(
                title = getString(result.message ?: R.string.txt_not_process_booking_now),
                level = LevelResultScreen.ERROR
            ))
            return
        }
        // The row is the one stored in position, which onBook sets before the request is sent.
        showSchedule(schedule, position)
        // A schedule whose bookingState is 3 gets the booking-done screen, whose second button
        // goes to CalendarSender; any other state gets the cancelled screen.
        if (schedule.bookingState == 3) {
            showResult(ResultData(
                title = getString(R.string.txt_booking_done),
                text1 = schedule.activity.name,
                text2 = "${viewModel.date} ${schedule.timeStart}",
                textButton1 = getString(R.string.common_accept),
                textButton2 = getString(R.string.txt_add_calendar),
                dismissListener = CalendarSender(this, schedule),
                type = TypeResultScreen.ADD_BOOKING_CALENDAR
            ))
        } else {
            showResult(ResultData(title = getString(R.string.txt_booking_cancelled), subtitle = schedule.activity.name))
        }
    }

    private fun onPaymentRequired(error: ErrorData) {
        setLoading(false)
        // The dialog receives the error code and a PaymentWebviewHandler for its buttons; the
        // server's message is shown when present, else a generic one.
        val data = FeeAndCreditsDialogData(
            getString(R.string.txt_payment_required),
            error.message ?: getString(R.string.txt_payment_message),
            error.code,
            getString(R.string.txt_buy_credits),
            getString(R.string.txt_pay_fee),
            PaymentWebviewHandler(this)
        )
        // Either way of paying offered: credits and fee side by side; otherwise the one the code names.
        val dialog = if (error.code == ElbeMexViewModel.FEE_OR_CREDITS) FeeAndCreditsThreeButtonDialog().apply { feeData = data }
        else FeeAndCreditsTwoButtonDialog().apply { feeData = data }
        dialog.show(childFragmentManager, FEE_DIALOG)
    }

    /** Writes the class into the device's first calendar. */
    private fun addToDeviceCalendar(data: SendCalendarData) {
        // Without WRITE_CALENDAR the class is kept in calendarPending and an explanation is shown
        // first; accepting it launches the system request, whose callback calls this method again
        // with the stored data.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            calendarPending = data
            val explanation = PermissionsDialogFragment.PermissionDataModel(
                title = getString(R.string.txt_add_calendar),
                message = getString(R.string.txt_calendar_permission_message),
                acceptButton = getString(R.string.txt_allow),
                listener = CalendarPermissionListener(this)
            )
            PermissionsDialogFragment().apply { permissionData = explanation }.show(childFragmentManager, CALENDAR_PERMISSION)
            return
        }
        // Builds a local-time instant on the class's day. data.month counts from 1 while Calendar
        // months count from 0, so month 3 becomes Calendar month index 2. Seconds are set to 0.
        fun millis(hour: Int, minutes: Int) = Calendar.getInstance().apply {
            set(data.year, data.month - 1, data.day, hour, minutes, 0)
        }.timeInMillis
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, 1L)
            put(CalendarContract.Events.TITLE, data.title)
            put(CalendarContract.Events.DTSTART, millis(data.hourStart, data.minutesStart))
            put(CalendarContract.Events.DTEND, millis(data.hourEnd, data.minutesEnd))
            // The event carries the device's default time zone, the same one the instants above
            // were built in.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // A null uri from the provider and a SecurityException both count as not added, and a
        // toast reports either outcome.
        val added = try {
            requireContext().contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) != null
        } catch (e: SecurityException) {
            false
        }
        Toast.makeText(requireContext(), if (added) R.string.txt_added_calendar else R.string.txt_not_added_calendar, Toast.LENGTH_SHORT).show()
    }

    /** After the calendar permission's explanation: accepted, it is asked; declined, the class is not added. */
    private class CalendarPermissionListener(val fragment: BookingFragment) : PermissionsDialogFragment.PermissionActionListener {
        /**
         * Accepting launches the system request registered in calendarPermission; its answer goes
         * to the callback there.
         */
        override fun onAccept() = fragment.calendarPermission.launch(Manifest.permission.WRITE_CALENDAR)
        override fun onCancel() = fragment.calendarNotAdded()
    }

    private fun calendarNotAdded() =
        Toast.makeText(requireContext(), R.string.txt_not_added_calendar, Toast.LENGTH_SHORT).show()

    private fun onPlaces(places: ArrayList<PlaceReservationInfo>) {
        // Seats are applied only while a request from loadSchedulePlaces is pending: the list is
        // stored in that schedule, its spinner hidden, and the row found again with positionOf
        // instead of the pos given when asking.
        placesRequest?.let { (schedule, progressBar) ->
            placesRequest = null
            progressBar.visibility = View.GONE
            schedule.places = places
            showSchedule(schedule, positionOf(schedule))
        }
    }

    protected fun showResult(data: ResultData) {
        ResultScreenFragment.newInstance(data).show(childFragmentManager, RESULT_SCREEN)
    }

    override fun onBook(schedule: Schedule, pos: Int, slot: Int?) {
        // Stores the row for onBookingResult and shows the spinner before asking. slot is
        // zero-based, so slot 0 goes out as 1, while null stays null for a booking without a seat.
        position = pos
        setLoading(true)
        // Seats are numbered from one on the server.
        viewModel.book(schedule, slot?.plus(1))
    }

    override fun onBookClick(schedule: Schedule, pos: Int) = onBook(schedule, pos, null)

    override fun onChooseSeat(schedule: Schedule, pos: Int) {
        // Uses the screen's own loading spinner; with no view or no such spinner, no seats are
        // requested.
        view?.findViewById<ProgressBar>(R.id.progressBar_loading)?.let { loadSchedulePlaces(schedule, pos, it) }
    }

    override fun loadSchedulePlaces(schedule: Schedule, pos: Int, progressBar: ProgressBar) {
        // Remembers which class asked so that onPlaces can attach the answer to it; only the
        // latest request is kept.
        placesRequest = schedule to progressBar
        viewModel.loadPlaces(schedule)
    }

    override fun loadActivityPlaces(schedule: Schedule, pos: Int, progressBar: ProgressBar) =
        loadSchedulePlaces(schedule, pos, progressBar)

    override fun onItemProgress(schedule: Schedule, pos: Int, progressBar: ProgressBar) =
        loadSchedulePlaces(schedule, pos, progressBar)

    /** Asks before cancelling; the cancellation runs through BookingSubmitAction. */
    override fun onCancelClick(schedule: Schedule) {
        // The first button gets a BookingSubmitAction holding the schedule and its current row;
        // the second button, No, gets no listener here.
        showResult(ResultData(
            title = schedule.activity.name,
            text1 = getString(R.string.txt_cancel_booking_question),
            textButton1 = getString(R.string.txt_cancel_booking),
            textButton2 = getString(R.string.btn_txt_no),
            listener1 = BookingSubmitAction(this, positionOf(schedule), schedule),
            type = TypeResultScreen.DOUBLE_BUTTON_TEXT,
            level = LevelResultScreen.WARNING
        ))
    }

    override fun onScheduleClick(schedule: Schedule) = onShowDetails(schedule)

    override fun onActivityClick(schedule: Schedule) = onShowDetails(schedule)

    /** The class's description. */
    override fun onShowDetails(schedule: Schedule) {
        showResult(ResultData(title = schedule.activity.name, subtitle = schedule.activity.description))
    }

    /** How to reach the class: its time, room and, for streaming, when the broadcast starts. */
    override fun onScheduleDetailsClick(schedule: Schedule) {
        // With times 10:00 and 11:00 in room Studio the subtitle reads "10:00 - 11:00 Studio"; the
        // broadcast line is added only for streaming classes.
        showResult(ResultData(
            title = schedule.activity.name,
            subtitle = "${schedule.timeStart} - ${schedule.timeEnd} ${schedule.room.room}",
            text1 = if (schedule.bookingInfo.isStreaming) getString(R.string.txt_hour_broadcast, schedule.timeStart) else null
        ))
    }

    override fun onActivityDetailsClick(schedule: Schedule) = onScheduleDetailsClick(schedule)

    override fun onActivitySwitchChanged(activityId: Int, isChecked: Boolean, pos: Int) {
        // Sends only the new favourite state for the activity; no row is redrawn here.
        viewModel.changeFavorite(activityId, isChecked)
    }

    override fun onScheduleUpdated(schedule: Schedule, pos: Int, notificationId: Int?) = showSchedule(schedule, pos)

    override fun setLoading(loading: Boolean) {
        // Looks up progressBar_loading on each call, so before the view exists or after it is gone
        // this does nothing.
        view?.findViewById<View>(R.id.progressBar_loading)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Positive and negative messages both show as the same short toast.
     */
    override fun showMessage(message: String, isPositive: Boolean) =
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    override fun showError(msg: String) = showMessage(msg, false)

    /**
     * Paging, day and filter changes from the timetable do nothing here; subclasses that need them
     * can override these.
     */
    override fun onPageChanged(offset: Int, isBackPage: Boolean, calendarDaysScrolledPosition: Int) {}

    override fun onDateSelected(date: String) {}

    override fun onFilterChanged(data: TimetableAuxData) {}

    /**
     * Tags under which the result screen, the calendar permission dialog and the fee dialog are
     * added to the child fragment manager.
     */
    companion object {
        const val RESULT_SCREEN = "BOOKING_RESULT"
        const val CALENDAR_PERMISSION = "CALENDAR_PERMISSION_DIALOG"
        const val FEE_DIALOG = "FEE_AND_CREDITS"
    }
}
