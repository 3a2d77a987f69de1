package app.booking.view

import calendar.CalendarWeekSelectorListener

/** A day picked in the timetable's week: stored in the header data and loaded. */
class WeekSelectorListener(
    private val header: HeaderViewHolder,
    private val data: ArrayList<TimetableAuxData>
) : CalendarWeekSelectorListener {
    override fun onDateSelected(date: String) {
        if (date != data[0].date) {
            data[0].date = date
            header.listener.onDateSelected(date)
        }
    }
}
