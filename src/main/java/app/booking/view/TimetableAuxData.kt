package app.booking.view

/** What the timetable's header holds between binds: the day, the filters and the empty message. */
data class TimetableAuxData(
    var date: String,
    var message: String? = null,
    var onlyFavorites: Boolean = false,
    var searchText: String = ""
)
