/*
 * Shows the detail of one induction booking task and the bookings available for it. The booking
 * data picks one of three requests. An assigned staff id loads bookings through that assignment. A
 * BOOK_APPOINTMENT type shows a week calendar and requests bookings for the selected day. Any
 * other type loads the member group task's detail. The calendar is hidden in both cases that do
 * not use it. Results arrive through the view model's bookings and loading LiveData, which switch
 * between the list, an empty-data frame and the spinner, and tapping a booking opens an
 * appointment dialog colored from the primary color.
 */
package com.zalnerix.bravevan.ui.fragments

import com.zalnerix.bravevan.viewmodels.InductionBookingDetailViewModel
import induction.coroutines.RequestInductionBookingDetailByStaffAssignTaskCoroutine
import induction.coroutines.RequestInductionBookingDetailCoroutine
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.elbemex.BookingActionType
import com.zalnerix.common.entities.uimodel.elbemex.BookingData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_induction_booking_detail.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import dates.MonthNames
import tb.getToday
import app.ui.click.CalendarSelectorListener
import app.ui.click.ClickHandler
import calendar.WeekStart
import zd.InductionBookingDetailArgs

/** [A simple [Fragment] subclass.] */
class InductionBookingDetailFragment : Fragment() {
    private val viewModel by viewModel<InductionBookingDetailViewModel>()

    private val navArgs by navArgs<InductionBookingDetailArgs>()

    /**
     * Each day tap hides the list and the empty frame and shows the spinner until the loading
     * observer sees false. A missing idTask is sent as 0.
     */
    private val calendarListener = object : CalendarSelectorListener {
        override fun onDaySelected(isoDate: String?) {
            rv_booking_detail_list.visibility = View.GONE
            frame_not_data.visibility = View.GONE
            progressBar_loading.visibility = View.VISIBLE

            viewModel.requestBookings(navArgs.bookingData.idTask ?: 0, isoDate)
        }
    }

    private val bookingsObserver =
        Observer<ArrayList<BookingData?>>(this::onRequestBookingsState)

    private val loadingObserver = Observer<Boolean>(this::onLoadingObserverState)

    /**
     * Null and empty results both show the no-data frame. A non-empty result builds a new adapter
     * whose item click passes the tapped booking to the dialog, along with the primary color and
     * its first and second colors.
     */
    private fun onRequestBookingsState(data: ArrayList<BookingData?>?) {
        if (data.isNullOrEmpty()) {
            rv_booking_detail_list.visibility = View.GONE
            frame_not_data.visibility = View.VISIBLE
        } else {
            frame_not_data.visibility = View.GONE
            rv_booking_detail_list.run {
                adapter = BookingDetailListAdapter(data) {
                    viewModel.showDetailAppoitmentDialog(
                        this@InductionBookingDetailFragment,
                        it,
                        viewModel.getPrimaryColor(),
                        viewModel.getPrimaryColor()?.getFirstColor(),
                        viewModel.getPrimaryColor()?.getSecondColor()
                    )
                }
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only false has an effect here; onDaySelected is the code that shows the spinner.
     */
    private fun onLoadingObserverState(isLoading: Boolean) {
        if (!isLoading) {
            progressBar_loading.visibility = View.GONE
        }
    }

    /**
     * Logged once per fragment instance, not once per view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            "View_InductionTaskSchedule",
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_induction_booking_detail, container, false)

    override fun onDestroyView() {
        with(viewModel) {
            bookings.removeObserver(bookingsObserver)
            loading.removeObserver(loadingObserver)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        header_double_text.findViewById<TextView>(R.id.header_title_double_text).text =
            getString(R.string.txt_come_on)

        header_double_text.findViewById<TextView>(R.id.header_subtitle_double_text).text =
            navArgs.bookingData.name

        // With no description, the body text view is hidden instead of being left empty.
        navArgs.bookingData.description?.let {
            tv_booking_detail_body_text.text = it
        } ?: run {
            tv_booking_detail_body_text.visibility = View.GONE
        }

        rv_booking_detail_list.setHasFixedSize(true)

        rv_booking_detail_list.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        toolbar_component.findViewById<ImageView>(R.id.iv_back).setOnClickListener(ClickHandler(this))

        // The observers are registered before any of the requests below are started.
        with(viewModel) {
            bookings.observe(viewLifecycleOwner, bookingsObserver)
            loading.observe(viewLifecycleOwner, loadingObserver)
        }

        // An assigned staff id takes priority over the booking type; in that case the calendar is
        // hidden and the request uses idTask, or 0, as the booking id.
        navArgs.bookingData.idStaffAssignTask?.let {
            component_calendar_booking_detail.visibility = View.GONE
            viewModel.viewModelScope.launch {
                RequestInductionBookingDetailByStaffAssignTaskCoroutine(
                    viewModel = viewModel,
                    bookingId = navArgs.bookingData.idTask ?: 0,
                    staffId = it
                )()
            }
        } ?: run {
            if (navArgs.bookingData.type == BookingActionType.BOOK_APPOINTMENT) {
                // Calendar setup needs a context and is skipped when there is none, but the
                // booking request below still runs. A firstWeekDay of 7 starts weeks on Sunday,
                // and every other value starts them on Monday.
                context?.let { context ->
                    val weekStartDay =
                        if (viewModel.calendarSettings.value.firstWeekDay == 7)
                            WeekStart.SUNDAY else WeekStart.MONDAY

                    val simpleLetterDays =
                        ArrayList<String>().apply { addAll(MonthNames.getDayLetters(context)) }

                    val monthNames =
                        ArrayList<String>().apply { addAll(MonthNames.getMonthNames(context)) }

                    component_calendar_booking_detail
                        .setCalendarWeekSelectorListener(calendarListener)
                    component_calendar_booking_detail
                        .setArrayLetterDays(simpleLetterDays)
                    component_calendar_booking_detail.setArrayMonthsName(monthNames)
                    component_calendar_booking_detail
                        .selectDate(getToday(), weekStartDay)
                }

                tv_booking_detail_action_text.text =
                    getString(R.string.txt_booking_date_msg)

                // The first request uses the device's current local time, formatted without a zone
                // offset and in ASCII digits as the calendar's dates are, while the calendar
                // renders from getToday.
                viewModel.requestBookings(
                    navArgs.bookingData.idTask ?: 0,
                    SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss",
                        Locale.US
                    ).format(Date())
                )
            } else {
                // Other booking types pass idMemberGroupTask as both bookingId and taskInstanceId,
                // and each falls back to 0 when it is null.
                component_calendar_booking_detail.visibility = View.GONE
                viewModel.viewModelScope.launch {
                    RequestInductionBookingDetailCoroutine(
                        viewModel = viewModel,
                        bookingId = navArgs.bookingData.idMemberGroupTask ?: 0,
                        taskInstanceId = navArgs.bookingData.idMemberGroupTask ?: 0,
                        taskId = navArgs.bookingData.idTask ?: 0
                    )()
                }
            }
        }
    }
}
