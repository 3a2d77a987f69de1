/*
 * Navigation directions that carry the booking data as a Serializable under "bookingData", the
 * same key InductionBookingDetailArgs.fromBundle reads.
 */
package zd

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.elbemex.BookingData

/** To a task's booking step. */
data class ActionToBookingAction(val bookingData: BookingData) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_booking_action

    override fun getArguments(): Bundle = Bundle().apply { putSerializable("bookingData", bookingData) }
}
