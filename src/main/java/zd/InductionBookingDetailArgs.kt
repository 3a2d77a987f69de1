/*
 * Reads "bookingData" back from a bundle. The cast is to a non-null type, so a bundle without it
 * throws instead of giving null.
 */
package zd

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.uimodel.elbemex.BookingData

data class InductionBookingDetailArgs(val bookingData: BookingData) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InductionBookingDetailArgs =
            InductionBookingDetailArgs(bundle.getSerializable("bookingData") as BookingData)
    }
}
