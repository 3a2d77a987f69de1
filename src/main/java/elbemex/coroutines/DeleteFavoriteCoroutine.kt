/*
 * Deletes a favorite activity on the IO dispatcher. When that works, it clears isFavorite on each
 * loaded schedule whose activity has that id. It always publishes an UpdateFavoriteActivity with
 * the outcome.
 */
package elbemex.coroutines

import com.zalnerix.common.entities.api.booking.UpdateFavoriteActivity
import result.Result
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ElbeMexViewModel.DeleteFavoriteCoroutine(favoriteActivityId: Int) {
    val result = withContext(Dispatchers.IO) {
        deleteFavoriteRepository.deleteFavoriteActivity(favoriteActivityId)
    }
    val success = result is Result.Success
    if (success) {
        for (sch in schedules) {
            if (favoriteActivityId == sch.activity.id) {
                sch.isFavorite = false
            }
        }
    }
    // This is emitted on failure too, with success set to false, so observers hear about either
    // outcome.
    favoriteUpdate.value = UpdateFavoriteActivity(
        favoriteActivityId,
        false,
        success,
        favoriteFlag
    )
}
