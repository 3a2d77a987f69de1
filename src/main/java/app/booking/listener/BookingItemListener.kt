/*
 * Declares a narrower set of per-row callbacks for booking list items, covering booking,
 * cancelling, details, paging, activity switches and per-item progress. Each receives the Schedule
 * and, where given, its pos and ProgressBar.
 */
package app.booking.listener

import android.widget.ProgressBar
import com.zalnerix.common.entities.api.booking.Schedule

interface BookingItemListener {
    fun onBookClick(schedule: Schedule, pos: Int)
    fun onCancelClick(schedule: Schedule)
    fun onPageChanged(offset: Int, isBackPage: Boolean, calendarDaysScrolledPosition: Int)
    fun onItemProgress(schedule: Schedule, pos: Int, progressBar: ProgressBar)
    fun onShowDetails(schedule: Schedule)
    fun onActivityClick(schedule: Schedule)
    fun onActivityDetailsClick(schedule: Schedule)
    fun loadActivityPlaces(schedule: Schedule, pos: Int, progressBar: ProgressBar)
    fun onActivitySwitchChanged(activityId: Int, isChecked: Boolean, pos: Int)
}
