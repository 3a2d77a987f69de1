package com.zalnerix.common.entities.uimodel.elbemex

/** The center's booking system (centerSetting.bookingType); ZALNERIX is the club's own timetable. */
enum class BookingType(val id: Int) {
    ZALNERIX(1)
}
