package com.zalnerix.common.entities.api.booking

/** The outcome of a booking or a cancellation, with the class as the server has it afterwards. */
data class BookingResult(
    val positiveResult: Boolean,
    val message: Int? = null,
    val schedule: Schedule? = null
)
