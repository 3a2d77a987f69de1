package com.zalnerix.common.entities.api.booking

/** The timetable of a day: one entry per date with its classes. */
data class CalendarData(val calendar: List<CalendarDay> = listOf())

data class CalendarDay(val date: String = "", val schedules: List<Schedule> = listOf())

/** The seats of a class as the server lists them, by seat number. */
data class BookingPlaces(val places: List<BookingPlace> = listOf())

data class BookingPlace(val number: Int = 0, val state: Int = 0)

data class FavoriteActivities(val activities: List<Int> = listOf())

/** A booking request: the class and, for numbered seats, the seat (one-based). */
data class BookingRequest(val scheduleId: Int, val place: Int?)

/** A favourite change: the activity, its new state, whether the server took it, and who asked. */
data class UpdateFavoriteActivity(
    val activityId: Int,
    val isFavorite: Boolean,
    val success: Boolean,
    val flag: Int
)
