package induction.coroutines

import com.zalnerix.bravevan.viewmodels.InductionBookingDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

internal class CancelAppointmentByStaffAssignTaskCoroutine(
    private val viewModel: InductionBookingDetailViewModel,
    private val bookingId: Int,
    private val staffId: Int
) {
    suspend operator fun invoke() {
        // Publishes true only for Result.Success and false otherwise; the request runs on IO,
        // and the value is assigned back on the caller's context.
        viewModel.cancelAppointmentResult.value = withContext(Dispatchers.IO) {
            viewModel.assignTaskRepository.cancelAssignTask(
                bookingId = bookingId,
                staffId = staffId
            )
        }.let { result ->
            return@let result is Result.Success
        }
    }
}
