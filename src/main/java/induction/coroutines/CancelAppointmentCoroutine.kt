package induction.coroutines

import com.zalnerix.common.entities.uimodel.elbemex.BookingData
import com.zalnerix.bravevan.viewmodels.InductionBookingDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

internal class CancelAppointmentCoroutine(
    private val viewModel: InductionBookingDetailViewModel,
    private val bookingData: BookingData,
    private val bookingId: Int
) {
    suspend operator fun invoke() {
        // Only Result.Success becomes true; any other result, including a missing staff id,
        // becomes false. The request runs on IO, and the value is assigned back on the caller's
        // context.
        viewModel.cancelAppointmentResult.value = withContext(Dispatchers.IO) {
            val idStaff = bookingData.idStaff
            // Without a staff id the cancellation cannot be requested
            if (idStaff == null) Result.Failure(Throwable(), null)
            else viewModel.braveVanRepository.cancelSheduleTask(
                taskInstanceID = bookingId,
                appointmentTaskUID = idStaff.toInt()
            )
        }.let { result ->
            return@let result is Result.Success
        }
    }
}
