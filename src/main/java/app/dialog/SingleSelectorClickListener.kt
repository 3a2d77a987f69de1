package app.dialog

import android.view.View
import app.booking.listener.BookingItemListener
import com.zalnerix.common.entities.api.booking.Schedule

/** The cancel button of a reserved class in my reservations. */
class SingleSelectorClickListener(
    private val listener: BookingItemListener,
    private val schedule: Schedule,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onCancelClick(schedule)
    }
}
