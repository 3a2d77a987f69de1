package week

/** The day a diet week starts on: the calendar's own week start. */
typealias WeekDay = calendar.WeekStart
