package com.zalnerix.common.entities.api.booking

/**
 * One class of the timetable, as the booking server sends it; bookingState: 0 not bookable, 1 free
 * places, 2 full, 3 reserved by the member, 4 cancelled, 13 waiting to access.
 */
data class Schedule(
    val id: Int = 0,
    /** The class's day, "yyyy-MM-dd". */
    val date: String = "",
    val activity: ScheduleActivity = ScheduleActivity(),
    val timeStart: String = "",
    val timeEnd: String = "",
    var bookingState: Int = 0,
    var bookingStateText: String = "",
    var bookingInfo: BookingInfo = BookingInfo(),
    var places: ArrayList<PlaceReservationInfo>? = null,
    val capacityAssistant: Int = 0,
    var favorite: Boolean = false,
    val room: Room = Room(),
    val duration: Int = 0,
    val scaleDifficulty: ScaleDifficulty? = null,
    val staff: Staff? = null
) {
    /** The same flag under the name the favourites code uses. */
    var isFavorite: Boolean
        @JvmName("readIsFavorite") get() = favorite
        @JvmName("writeIsFavorite") set(value) {
            favorite = value
        }
}

data class ScheduleActivity(
    val id: Int = 0,
    val name: String = "",
    val colorScheduler: String = "",
    val description: String? = null
)

/** How a class is booked: seats numbered or not, paid, streamed, and how many are taken. */
data class BookingInfo(
    val isReservable: Boolean = false,
    val isNumberedSeat: Boolean = false,
    val isStreaming: Boolean = false,
    val isPayment: Boolean = false,
    val bookedPlaces: Int = 0,
    val seatByRow: Int = 0
)

data class Room(val room: String = "")

data class ScaleDifficulty(val name: String? = null)

data class Staff(val name: String? = null, val lastName: String? = null)

/** One seat of a class: state 0 free, 1 taken, 2 the member's. */
data class PlaceReservationInfo(var state: Int = 0)

data class Permission(val isHideCapacityAndAvailability: Boolean = false)
