/*
 * Sets up a booking button when a place is picked. The click handler is rebuilt with the chosen
 * place index, and the text, corporate tint and enabled state come from the schedule.
 */
package app.booking.view

import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.content.ContextCompat
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.booking.Schedule
import app.booking.listener.BookingActionListener

class BookingButtonBinder(
    private val button: Button,
    private val schedule: Schedule,
    private val listener: BookingActionListener,
    private val position: Int,
) : PlaceSelectorAdapter.OnPlaceClickListener {

    override fun onPlaceClick(placeIndex: Int) {
        button.setOnClickListener(
            ScheduleSlotClickHandler(listener, schedule, position, placeIndex)
        )
        button.text = schedule.bookingStateText
        button.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.corporate_color))
        // The button stays clickable only for a reservable schedule.
        button.isEnabled = schedule.bookingInfo.isReservable
    }
}
