/*
 * Fetches the task assigned to staffId on IO and publishes it as a one-element booking-detail list
 * for bookingId, with idStaffAssignTask set to staffId; Failure publishes null.
 */
package induction.coroutines

import com.zalnerix.bravevan.viewmodels.InductionBookingDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

internal class RequestInductionBookingDetailByStaffAssignTaskCoroutine(
    private val viewModel: InductionBookingDetailViewModel,
    private val bookingId: Int,
    private val staffId: Int
) {
    suspend operator fun invoke() {
        // Results other than Success or Failure leave bookingDetailResult unchanged, and the value
        // is set only after withContext returns, on the caller's context.
        withContext(Dispatchers.IO) {
            viewModel.assignTaskRepository.getStaffAssignTask(
                staffId = staffId,
            )
        }.let { result ->
            if (result is Result.Success) viewModel.bookingDetailResult.value =
                mutableListOf(viewModel.toBookingData(result.data, bookingId).copy(idStaffAssignTask = staffId))
            else if (result is Result.Failure) viewModel.bookingDetailResult.value = null
        }
    }
}
