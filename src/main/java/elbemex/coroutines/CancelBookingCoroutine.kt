/*
 * Asks the repository to cancel a schedule's booking with the view model's cancelCode, on the IO
 * dispatcher. Success starts a loading countdown, and failure publishes an unsuccessful
 * BookingResult at once.
 */
package elbemex.coroutines

import com.zalnerix.common.entities.api.booking.BookingResult
import com.zalnerix.common.entities.api.booking.Schedule
import result.Result
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ElbeMexViewModel.CancelBookingCoroutine(schedule: Schedule) {
    val result = withContext(Dispatchers.IO) {
        cancelBookingRepository.cancel(schedule.id, cancelCode)
    }
    when (result) {
        is Result.Success -> {
            // The timer is skipped when timerRunning is already set, so a repeated success starts
            // no second timer.
            if (timerRunning.not()) {
                countdownTimer = LoadingCountdownTimer(this).start()
            }
        }
        is Result.Failure -> {
            bookingResultLiveData.value = BookingResult(false)
        }
    }
}
