package com.zalnerix.common.entities.uimodel.elbemex

/** What the induction's booking step does: book a free slot, or show and cancel the appointment. */
enum class BookingActionType {
    BOOK_APPOINTMENT,
    CANCEL_APPOINTMENT
}
