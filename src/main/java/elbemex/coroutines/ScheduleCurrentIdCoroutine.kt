/*
 * Reloads the calendar with calendarAppToken on the IO dispatcher and looks for currentScheduleId
 * in its first day. A match becomes a successful BookingResult, or is handed to
 * ScheduleSelectionCoroutine when seats are numbered. Any failure publishes an unsuccessful
 * result.
 */
package elbemex.coroutines

import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.api.booking.BookingResult
import result.Result
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ElbeMexViewModel.ScheduleCurrentIdCoroutine() {
    val result = withContext(Dispatchers.IO) {
        calendarAppRepository.getCalendarApp(calendarAppToken)
    }
    when (result) {
        is Result.Success -> {
            try {
                // The flag is cleared before parsing, so it is false on every path, including the
                // exception path.
                timerRunning = false
                // An empty calendar, or no schedule with the current id, throws an index error,
                // which the catch turns into a failed result.
                val daySchedules = result.data.calendar[0].schedules
                val schedule = daySchedules.filter{
                    it.id == currentScheduleId
                }[0]
                val bookingResult = BookingResult(true, schedule = schedule)
                // Numbered-seat schedules launch a separate coroutine with this view model and the
                // prepared result instead of publishing here.
                if (schedule.bookingInfo.isNumberedSeat){
                    bookingResult.schedule?.let { scheduleFor ->
                        viewModelScope.launch { ScheduleSelectionCoroutine(scheduleFor, this@ScheduleCurrentIdCoroutine, bookingResult) }
                    }
                }
                else {
                    bookingResultLiveData.value = bookingResult
                }
            } catch (e: Exception) {
                bookingResultLiveData.value = BookingResult(false)
            }
        }
        is Result.Failure -> {
            timerRunning = false
            bookingResultLiveData.value = BookingResult(false)
        }
    }
}
