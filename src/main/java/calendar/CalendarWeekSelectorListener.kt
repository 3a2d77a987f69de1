package calendar

/** A day picked in a week selector, as "yyyy-MM-dd". */
interface CalendarWeekSelectorListener {
    fun onDateSelected(date: String)
}
