/*
 * Handles the action on the result screen. It stores the tapped list position and dismisses the
 * loading message. If the view model's connection reports CONNECTED, it starts cancelBooking for
 * the schedule in the view model's scope; otherwise it posts a failed BookingResult.
 */
package booking

import androidx.lifecycle.viewModelScope
import app.dialog.ResultScreenFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.booking.BookingResult
import com.zalnerix.common.entities.api.booking.Schedule
import kotlinx.coroutines.launch

internal class BookingSubmitAction(
    private val fragment: BookingFragment,
    private val position: Int,
    private val schedule: Schedule
) : ResultScreenFragment.ActionCallback {
    override fun onAction() {
        fragment.position = position
        fragment.loadingMessageListener?.onCancel()
        with(fragment.viewModel) {
            // A null connection or a null status makes this false through Kotlin's nullable
            // equals, so that case also posts the failure result.
            if (connection?.status.equals("CONNECTED")) {
                selectedScheduleId = schedule.id
                viewModelScope.launch { cancelBooking(schedule) }
            } else {
                bookingResult.setValue(
                    BookingResult(
                        positiveResult = false,
                        message = R.string.txt_not_process_booking_now
                    )
                )
            }
        }
    }
}
