/*
 * Holds the rows of a task's booking step in `bookings`, which is fed in two ways. requestBookings
 * writes one day's free slots into it directly. bookingDetailResult, an appointment list built for
 * example with toBookingData, is copied into it through the mediator, which also clears `loading`.
 * showDetailAppoitmentDialog asks for confirmation, then books a slot through braveVanRepository
 * or cancels through one of two coroutines, and afterwards goes back or shows an error toast.
 * Dates are shown in the center's time zone from the settings repository, in the regional date
 * format read once at construction.
 */
package com.zalnerix.bravevan.viewmodels

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bravevan.AssignTaskRepository
import app.bravevan.BraveVanRepository
import app.dialog.ResultScreenFragment
import app.induction.PrimaryColor
import app.repository.SettingsRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.utils.DateUtils
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.onboarding.GetSheduleTask
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import com.zalnerix.common.entities.uimodel.elbemex.BookingActionType
import com.zalnerix.common.entities.uimodel.elbemex.BookingData
import com.zalnerix.common.entities.uimodel.elbemex.BookingInfo
import com.zalnerix.common.entities.uimodel.elbemex.BookingInfoType
import fe.CenterPreferences
import induction.coroutines.CancelAppointmentByStaffAssignTaskCoroutine
import induction.coroutines.CancelAppointmentCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Result
import java.text.SimpleDateFormat
import java.util.Locale

/** A task's booking step in the induction assistant: its free slots or its appointment, booking and cancelling. */
class InductionBookingDetailViewModel(
    private val context: Context,
    val braveVanRepository: BraveVanRepository,
    val assignTaskRepository: AssignTaskRepository,
    private val settingsRepository: SettingsRepository,
    private val centerPreferences: CenterPreferences
) : ViewModel() {
    /** The appointment shown; null when it can't be read. */
    val bookingDetailResult = MutableLiveData<MutableList<BookingData>?>()
    /**
     * Read right after a cancel coroutine finishes: only true counts as a successful cancellation.
     */
    val cancelAppointmentResult = MutableLiveData<Boolean>()
    /**
     * True while requestBookings is fetching; it is cleared when the fetch ends and whenever
     * bookingDetailResult changes.
     */
    val loading = MutableLiveData<Boolean>()

    /** The rows shown: a day's free slots, or the appointment read into bookingDetailResult. */
    val bookings = MediatorLiveData<ArrayList<BookingData?>>().apply {
        // As a MediatorLiveData, it follows bookingDetailResult only while `bookings` has an
        // active observer.
        addSource(bookingDetailResult) {
            // A null appointment list clears the rows; otherwise the list is copied into the
            // nullable-element type the adapter takes.
            value = it?.let { list -> ArrayList<BookingData?>(list) }
            loading.value = false
        }
    }

    /**
     * Built once from the repository's regional configuration; later changes to the settings are
     * not seen by formatDate.
     */
    val calendarSettings: StateFlow<RegionalConfigurationDataSettings> = MutableStateFlow(settingsRepository.getRegionalConfigurationOrDefault())

    fun getPrimaryColor(): PrimaryColor? = PrimaryColor.of(context)

    /** The appointment as the booking step shows it; bookingId is the appointment to cancel. */
    fun toBookingData(task: GetSheduleTask, bookingId: Int): BookingData = BookingData(
        idTask = bookingId,
        idMemberGroupTask = task.task.idMemberGroupTask,
        idStaff = task.staff?.id?.toString(),
        name = task.task.name,
        description = task.staff?.name,
        duration = task.task.duration,
        dateTime = task.dateTime,
        type = BookingActionType.CANCEL_APPOINTMENT,
        staff = task.staff?.name,
        hour = task.dateTime?.let { hour(it) },
        info = listOfNotNull(
            task.dateTime?.let { BookingInfo(BookingInfoType.DATE, formatDate(it)) },
            task.task.duration?.let { BookingInfo(BookingInfoType.DURATION, "$it min") }
        )
    )

    /** Lists the task's free slots on the day of isoDate ("yyyy-MM-dd…"; today when null). */
    fun requestBookings(idTask: Int, isoDate: String?) {
        // A timestamp with a time part is cut to its first ten characters, its "yyyy-MM-dd" part.
        // When isoDate is null, today is taken from the device clock in the device's default time
        // zone.
        val day = (isoDate ?: SimpleDateFormat("yyyy-MM-dd", Locale.US).format(java.util.Date())).take(10)
        loading.value = true
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher; the center id from the preferences is sent as a
                // string.
                braveVanRepository.getTaskAvailability(idTask, centerPreferences.getIdCenter().toString())
            }
            // Any failure sets the rows to null, so the list is cleared rather than left showing
            // an earlier day.
            bookings.value = if (result is Result.Success) {
                // Each slot's dateTime is turned into a "yyyy-MM-dd" day in the center's time zone
                // before the comparison, so a slot that falls late in UTC can count toward the
                // next local day.
                ArrayList(result.data.filter { DateUtils.formatDate(it.dateTime, "yyyy-MM-dd", settingsRepository.getTimeZoneData().timeZoneByIana) == day }.map {
                    // Slot rows get no type, so the adapter shows them as bookable; slotId is kept
                    // because booking needs it.
                    BookingData(
                        idTask = idTask, name = it.staffName, dateTime = it.dateTime, slotId = it.dateAndIntervalID,
                        staff = it.staffName, hour = hour(it.dateTime),
                        info = listOf(BookingInfo(BookingInfoType.DATE, formatDate(it.dateTime)))
                    )
                })
            } else null
            // Cleared after both success and failure, once the rows have been set.
            loading.value = false
        }
    }

    /**
     * The appointment dialog of a row: it shows the slot or the appointment and, on yes, books the
     * slot or cancels the appointment; done, the assistant goes back to its task list.
     */
    fun showDetailAppoitmentDialog(fragment: Fragment, data: BookingData?, color: PrimaryColor?, firstColor: Int?, secondColor: Int?) {
        // A null row opens no dialog.
        data ?: return
        // This one flag picks the dialog's title, its level and what the yes button does.
        val cancel = data.type == BookingActionType.CANCEL_APPOINTMENT
        val dialog = ResultScreenFragment()
        dialog.resultData = ResultData(
            title = context.getString(if (cancel) R.string.txt_cancel_appointment_question else R.string.txt_book_appointment_question),
            subtitle = data.dateTime?.let { date -> formatDate(date) },
            text1 = data.name,
            textButton1 = context.getString(R.string.btn_txt_yes),
            textButton2 = context.getString(R.string.btn_txt_no),
            type = TypeResultScreen.DOUBLE_BUTTON_TEXT,
            level = if (cancel) LevelResultScreen.WARNING else LevelResultScreen.SUCCESS,
            listener1 = object : ResultScreenFragment.ActionCallback {
                override fun onAction() {
                    viewModelScope.launch {
                        val done = if (cancel) {
                            // A row that has idStaffAssignTask is cancelled through the
                            // staff-assignment coroutine; otherwise the whole row goes to the
                            // generic cancel coroutine. A null idTask is sent as 0.
                            if (data.idStaffAssignTask != null) CancelAppointmentByStaffAssignTaskCoroutine(this@InductionBookingDetailViewModel, data.idTask ?: 0, data.idStaffAssignTask)()
                            else CancelAppointmentCoroutine(this@InductionBookingDetailViewModel, data, data.idTask ?: 0)()
                            // The coroutines report only through cancelAppointmentResult, so it is
                            // read after the call returns.
                            cancelAppointmentResult.value == true
                        } else {
                            // Booking runs on IO, and only a Result.Success counts as done; a null
                            // slotId is sent as an empty string.
                            withContext(Dispatchers.IO) {
                                braveVanRepository.sheduleTaskMember(
                                    data.idTask ?: 0, data.idTask ?: 0, centerPreferences.getIdCenter().toInt(), data.slotId ?: ""
                                )
                            } is Result.Success
                        }
                        // On success, a back press returns to the assistant's task list. On
                        // failure the toast is shown only if the fragment still has a context.
                        if (done) fragment.activity?.onBackPressed()
                        else fragment.context?.let { Toast.makeText(it, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show() }
                    }
                }
            }
        )
        // Shown in the fragment's child manager, so the dialog belongs to the calling fragment.
        dialog.show(fragment.childFragmentManager, "APPOINTMENT_DIALOG")
    }

    /** A UTC server date in the center's time zone, as the appointment's detail shows it. */
    private fun formatDate(dateTime: String): String = try {
        // The pattern is the regional date format plus " HH:mm"; any exception falls back to the
        // raw server string.
        DateUtils.formatDate(dateTime, calendarSettings.value.date + " HH:mm", settingsRepository.getTimeZoneData().timeZoneByIana)
    } catch (e: Exception) {
        dateTime
    }

    /**
     * There is no fallback here, so unlike formatDate an exception from DateUtils.formatTime
     * reaches the caller.
     */
    private fun hour(dateTime: String): String = DateUtils.formatTime(dateTime, "%s:%s", settingsRepository.getTimeZoneData().timeZoneByIana)
}
