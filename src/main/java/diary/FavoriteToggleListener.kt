package diary

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.booking.listener.BookingItemListener
import com.zalnerix.common.entities.api.booking.Schedule

/** The favourite switch of a reservation card: reports the activity and the switch's new state. */
class FavoriteToggleListener(
    private val listener: BookingItemListener,
    private val schedule: Schedule,
    private val switch: SwitchCompat,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onActivitySwitchChanged(schedule.activity.id, switch.isChecked, position)
    }
}
