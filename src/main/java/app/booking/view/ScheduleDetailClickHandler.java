/*
 * Forwards a tap on a schedule to the action listener, choosing between the schedule callback and
 * the details callback by a fixed action code.
 */
package app.booking.view;

import android.view.View;

import app.booking.listener.BookingActionListener;
import com.zalnerix.common.entities.api.booking.Schedule;

public final class ScheduleDetailClickHandler implements View.OnClickListener {
    /**
     * Only 0 has its own meaning; every other value selects onScheduleDetailsClick.
     */
    public final int action;
    public final BookingActionListener listener;
    public final Schedule details;

    public ScheduleDetailClickHandler(BookingActionListener bookingActionListener, Schedule schedule, int action) {
        this.action = action;
        this.listener = bookingActionListener;
        this.details = schedule;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action 0 calls onScheduleClick; any other value, for example 2, falls to the default
        // branch and calls onScheduleDetailsClick.
        switch (this.action) {
            case 0:
                this.listener.onScheduleClick(this.details);
                return;
            default:
                this.listener.onScheduleDetailsClick(this.details);
                return;
        }
    }
}
