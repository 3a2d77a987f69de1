/*
 * Forwards a tap on an activity item to the item listener, picking one of its two callbacks by an
 * action code fixed at construction.
 */
package app.booking.view;

import android.view.View;

import app.booking.listener.BookingItemListener;
import com.zalnerix.common.entities.api.booking.Schedule;

public final class ScheduleClickHandler implements View.OnClickListener {
    /**
     * Only 0 has its own meaning; every other value selects the details callback.
     */
    public final int action;
    public final BookingItemListener listener;
    public final Schedule details;

    public ScheduleClickHandler(BookingItemListener bookingItemListener, Schedule schedule, int action) {
        this.action = action;
        this.listener = bookingItemListener;
        this.details = schedule;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action 0 calls onActivityClick; any other value, such as 1 or -1, calls
        // onActivityDetailsClick with the same schedule.
        switch (this.action) {
            case 0:
                this.listener.onActivityClick(this.details);
                return;
            default:
                this.listener.onActivityDetailsClick(this.details);
                return;
        }
    }
}
