/*
 * Fetches the favorite activities on the IO dispatcher and hands them, with the given calendar
 * data, to setFavoriteActivities.
 */
package elbemex.coroutines

import com.zalnerix.common.entities.api.booking.CalendarData
import result.Result
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ElbeMexViewModel.FavoriteActivitiesCoroutine(calendarData: CalendarData) {
    val result = withContext(Dispatchers.IO) {
        favoriteActivitiesRepository.getFavoriteActivities()
    }
    if (result is Result.Success) {
        setFavoriteActivities(calendarData, result.data)
    } else if (result is Result.Failure) {
        // On failure the calendar data is still passed on, with null in place of the favorites.
        setFavoriteActivities(calendarData, null)
    }
}
