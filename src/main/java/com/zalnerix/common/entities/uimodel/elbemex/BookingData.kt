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
    val type: BookingActionType = BookingActionType.BOOK_APPOINTMENT,
    /** What a booking-step row shows: the staff, the hour, a status colour and its detail lines. */
    val staff: String? = null,
    val hour: String? = null,
    val colorStatus: String? = null,
    val info: List<BookingInfo> = listOf()
) : Serializable

/** One detail line of a booking-step row: its kind (label and icon) and its text. */
data class BookingInfo(val type: BookingInfoType, val info: String?) : Serializable

enum class BookingInfoType(val resourceString: Int, val resourceImage: Int) {
    DATE(com.proyecto.cmasclub.tgcustom.R.string.txt_booking_info_date, com.proyecto.cmasclub.tgcustom.R.drawable.ic_booking_info),
    DURATION(com.proyecto.cmasclub.tgcustom.R.string.txt_booking_info_duration, com.proyecto.cmasclub.tgcustom.R.drawable.ic_booking_info),
    STAFF(com.proyecto.cmasclub.tgcustom.R.string.txt_booking_info_technical, com.proyecto.cmasclub.tgcustom.R.drawable.ic_booking_info)
}
