/*
 * Counts down ten seconds in one-second ticks and sets messageRes to a loading text early and a
 * wait text near the middle. If it runs out, it publishes a failed BookingResult.
 */
package elbemex.coroutines

import android.os.CountDownTimer
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.booking.BookingResult
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel

internal class LoadingCountdownTimer(private val viewModel: ElbeMexViewModel) :
    CountDownTimer(10000L, 1000L) {

    override fun onTick(countdownMillis: Long) {
        // Ticks with 8000 to 10000 ms left show the loading text, and ticks with 4000 to 5000 ms
        // left show the wait text. Other ticks change nothing.
        when (countdownMillis) {
            in 8000..10000 -> {
                viewModel.messageRes.value = R.string.txt_generic_loading
            }
            in 4000..5000 -> {
                viewModel.messageRes.value = R.string.message_wait_5_seconds
            }
        }
    }

    override fun onFinish() {
        viewModel.bookingResultLiveData.value = BookingResult(false)
    }
}
