/*
 * Fetches a scheduled task by taskId and taskInstanceId on IO, converts it into booking detail for
 * bookingId, and writes it to the view model's bookingDetailResult once back on the caller's
 * context.
 */
package induction.coroutines

import com.zalnerix.bravevan.viewmodels.InductionBookingDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

internal class RequestInductionBookingDetailCoroutine(
    private val viewModel: InductionBookingDetailViewModel,
    private val bookingId: Int,
    private val taskInstanceId: Int,
    private val taskId: Int
) {
    suspend operator fun invoke() {
        // Success publishes a one-element list built for bookingId, Failure publishes null, and
        // any other Result leaves bookingDetailResult unchanged.
        withContext(Dispatchers.IO) {
            // taskInstanceId selects the instance to fetch, while bookingId is passed only to
            // toBookingData, so the two need not match.
            viewModel.braveVanRepository.getSheduleTask(
                taskId = taskId,
                taskInstanceID = taskInstanceId
            )
        }.let { result ->
            if (result is Result.Success) viewModel.bookingDetailResult.value =
                mutableListOf(viewModel.toBookingData(result.data, bookingId))
            else if (result is Result.Failure) viewModel.bookingDetailResult.value = null
        }
    }
}
