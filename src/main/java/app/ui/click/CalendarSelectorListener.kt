package app.ui.click

import calendar.CalendarWeekSelectorListener

/** A day picked in the week selector, as "yyyy-MM-dd"; the selector's own listener under the name the booking step uses. */
interface CalendarSelectorListener : CalendarWeekSelectorListener {
    fun onDaySelected(isoDate: String?)

    override fun onDateSelected(date: String) = onDaySelected(date)
}
