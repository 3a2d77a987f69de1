package com.zalnerix.common.entities.uimodel.elbemex

import java.io.Serializable

/** A task to book or an appointment to cancel in the induction assistant. */
data class BookingData(
    val idTask: Int? = null,
    val idMemberGroupTask: Int? = null,
    val idStaffAssignTask: Int? = null,
    val idStaff: String? = null,
    val name: String? = null,
    val description: String? = null,
    val duration: Int? = null,
    val dateTime: String? = null,
    /** A free slot's id (its date and interval), sent to book it. */
    val slotId: String? = null,
    val type: BookingActionType = BookingActionType.BOOK_APPOINTMENT
) : Serializable
