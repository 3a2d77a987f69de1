package com.zalnerix.bravevan.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bravevan.AssignTaskRepository
import app.bravevan.BraveVanRepository
import com.zalnerix.common.entities.api.onboarding.GetSheduleTask
import com.zalnerix.common.entities.uimodel.elbemex.BookingActionType
import com.zalnerix.common.entities.uimodel.elbemex.BookingData

/** A task's booking step in the induction assistant: its appointment, and cancelling it. */
class InductionBookingDetailViewModel(
    val braveVanRepository: BraveVanRepository,
    val assignTaskRepository: AssignTaskRepository
) : ViewModel() {
    /** The appointment shown; null when it can't be read. */
    val bookingDetailResult = MutableLiveData<MutableList<BookingData>?>()
    val cancelAppointmentResult = MutableLiveData<Boolean>()

    /** The appointment as the booking step shows it; bookingId is the appointment to cancel. */
    fun toBookingData(task: GetSheduleTask, bookingId: Int): BookingData = BookingData(
        idTask = bookingId,
        idMemberGroupTask = task.task.idMemberGroupTask,
        idStaff = task.staff?.id?.toString(),
        name = task.task.name,
        description = task.staff?.name,
        duration = task.task.duration,
        dateTime = task.dateTime,
        type = BookingActionType.CANCEL_APPOINTMENT
    )
}
