/*
 * When the result screen is dismissed, it builds a SendCalendarData and posts it to the view
 * model's calendarData. The data holds the schedule's activity name, the view model's date split
 * into year, month and day, and the hour and minute of the schedule's start and end times.
 */
package booking

import app.dialog.ResultScreenFragment
import com.zalnerix.common.entities.api.booking.Schedule
import com.zalnerix.common.entities.uimodel.elbemex.SendCalendarData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.StringTokenizer

internal class CalendarSender(
    private val fragment: BookingFragment,
    private val schedule: Schedule
) : ResultScreenFragment.DismissCallback {
    override fun onDismiss() {
        with(fragment.viewModel) {
            // A time such as 09:30 gives hour 9 and minute 30 after toInt. A time with no colon
            // throws NoSuchElementException, and a non-numeric part throws NumberFormatException.
            val timeStartTokenizer = StringTokenizer(schedule.timeStart, ":")
            val hourStart = timeStartTokenizer.nextToken()
            val minutesStart = timeStartTokenizer.nextToken()
            val timeEndTokenizer = StringTokenizer(schedule.timeEnd, ":")
            val hourEnd = timeEndTokenizer.nextToken()
            val minutesEnd = timeEndTokenizer.nextToken()
            calendarData.setValue(
                SendCalendarData(
                    schedule.activity.name,
                    Calendar.getInstance().apply {
                        // Each date field parses the same date string again into its own Calendar.
                        time = SimpleDateFormat("yyyy-MM-dd").parse(date)
                    }.get(Calendar.YEAR),
                    // Calendar months are zero-based
                    Calendar.getInstance().apply {
                        time = SimpleDateFormat("yyyy-MM-dd").parse(date)
                    }.get(Calendar.MONTH) + 1,
                    Calendar.getInstance().apply {
                        time = SimpleDateFormat("yyyy-MM-dd").parse(date)
                    }.get(Calendar.DAY_OF_MONTH),
                    hourStart.toInt(),
                    minutesStart.toInt(),
                    hourEnd.toInt(),
                    minutesEnd.toInt()
                )
            )
        }
    }
}
