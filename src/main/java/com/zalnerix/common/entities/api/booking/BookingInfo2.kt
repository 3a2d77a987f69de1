package com.zalnerix.common.entities.api.booking

/** One detail row of a booking card: its text and what it tells. */
data class BookingInfo2(val info: String, val type: BookingInfoType)
