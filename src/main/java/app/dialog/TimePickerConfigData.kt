/*
 * Bounds and a default for the duration picker. timeDefault is a total in seconds, and listener is
 * the only field without a default.
 */
package app.dialog

data class TimePickerConfigData(
    val title: String = "",
    val minHourValue: Int = 0,
    val maxHourValue: Int = 23,
    val minMinuteValue: Int = 0,
    val maxMinuteValue: Int = 59,
    val minSecondValue: Int = 0,
    val maxSecondValue : Int = 59,
    val timeDefault: Int = 0,
    val listener: TimeDurationListener
)
