/*
 * Pairs each kind of booking detail row with its label string and icon; all four kinds share the
 * same icon.
 */
package com.zalnerix.common.entities.api.booking

import com.proyecto.cmasclub.tgcustom.R

enum class BookingInfoType(val resourceString: Int, val resourceImage: Int) {
    BOOKING_INFO_TECHNICAL(R.string.txt_booking_info_technical, R.drawable.ic_booking_info),
    BOOKING_INFO_PLACE(R.string.txt_booking_info_place, R.drawable.ic_booking_info),
    BOOKING_INFO_DURATION(R.string.txt_booking_info_duration, R.drawable.ic_booking_info),
    BOOKING_INFO_LEVEL(R.string.txt_booking_info_level, R.drawable.ic_booking_info)
}
