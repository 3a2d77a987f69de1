package com.zalnerix.common.entities.uimodel.elbemex

/** A class to write into the device calendar: its name, day (month one-based) and start and end. */
data class SendCalendarData(
    val title: String,
    val year: Int,
    val month: Int,
    val day: Int,
    val hourStart: Int,
    val minutesStart: Int,
    val hourEnd: Int,
    val minutesEnd: Int
)
