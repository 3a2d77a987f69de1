/*
 * Declares the callbacks a booking screen uses to report user actions on Schedule items and to ask
 * its host for feedback such as a loading state, messages and errors. Row actions pass the
 * Schedule and its pos, and some also pass the ProgressBar to drive.
 */
package app.booking.listener

import android.widget.ProgressBar
import com.zalnerix.common.entities.api.booking.Schedule

interface BookingActionListener {
    fun setLoading(loading: Boolean)
    fun showMessage(message: String, isPositive: Boolean)
    fun showError(msg: String)
    fun onBookClick(schedule: Schedule, pos: Int)
    fun onCancelClick(schedule: Schedule)
    fun onPageChanged(offset: Int, isBackPage: Boolean, calendarDaysScrolledPosition: Int)
    fun onItemProgress(schedule: Schedule, pos: Int, progressBar: ProgressBar)
    /**
     * notificationId may be null, so implementations must handle updates that carry no
     * notification.
     */
    fun onScheduleUpdated(schedule: Schedule, pos: Int, notificationId: Int?)
    fun onShowDetails(schedule: Schedule)
    fun onBook(schedule: Schedule, pos: Int, slot: Int?)
    fun onChooseSeat(schedule: Schedule, pos: Int)
    fun loadSchedulePlaces(schedule: Schedule, pos: Int, progressBar: ProgressBar)
    fun onScheduleClick(schedule: Schedule)
    fun onScheduleDetailsClick(schedule: Schedule)
    fun onActivitySwitchChanged(activityId: Int, isChecked: Boolean, pos: Int)
    fun onDateSelected(date: String)
    fun onFilterChanged(data: app.booking.view.TimetableAuxData)
}
