package elbemex.coroutines

import com.zalnerix.common.entities.api.booking.BookingResult
import com.zalnerix.common.entities.api.booking.Schedule
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

/** A booked numbered-seat class: its seats are read so that the result shows the member's seat. */
internal suspend fun ScheduleSelectionCoroutine(
    schedule: Schedule,
    viewModel: ElbeMexViewModel,
    bookingResult: BookingResult
) {
    val result = withContext(Dispatchers.IO) { viewModel.bookingPlacesRepository.getBookingPlaces(schedule.id) }
    if (result is Result.Success) {
        schedule.places = viewModel.bookingPlacesRepository.convertPlaces(result.data)
    }
    viewModel.bookingResultLiveData.value = bookingResult
}
