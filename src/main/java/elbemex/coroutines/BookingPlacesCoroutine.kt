/*
 * Fetches a schedule's booking places on the IO dispatcher. On success it converts and groups them
 * through the same repository and publishes the groups to bookingPlacesLiveData. A failure leaves
 * that LiveData unchanged.
 */
package elbemex.coroutines

import com.zalnerix.common.entities.api.booking.Schedule
import result.Result
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ElbeMexViewModel.BookingPlacesCoroutine(schedule: Schedule) {
    val result = withContext(Dispatchers.IO) {
        bookingPlacesRepository.getBookingPlaces(schedule.id)
    }

    when (result) {
        is Result.Success -> {
            val places = bookingPlacesRepository.convertPlaces(result.data)
            bookingPlacesLiveData.value = bookingPlacesRepository.groupPlaces(places)
        }
        is Result.Failure -> {
        }
    }
}
