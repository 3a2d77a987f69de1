package calendar

/** The day a calendar week starts on. */
enum class WeekStart(val calendarDay: Int) {
    MONDAY(java.util.Calendar.MONDAY),
    SUNDAY(java.util.Calendar.SUNDAY)
}
