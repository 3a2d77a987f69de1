package com.zalnerix.common.entities.api.booking

/** The member's reservations, one entry per date. */
data class ReservationHistoryData(var aaData: List<ReservationHistoryItems> = listOf())

data class ReservationHistoryItems(val dateProgram: String = "", val schedules: List<Schedule> = listOf())
