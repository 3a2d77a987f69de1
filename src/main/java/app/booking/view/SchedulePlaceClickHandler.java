/*
 * Turns a tap on a schedule's place control into either a booking with no slot or a request to
 * choose a seat, decided by an action code fixed at construction.
 */
package app.booking.view;

import android.view.View;

import app.booking.listener.BookingActionListener;
import com.zalnerix.common.entities.api.booking.Schedule;

public final class SchedulePlaceClickHandler implements View.OnClickListener {
    public final int action;
    public final BookingActionListener listener;
    public final Schedule details;
    /**
     * The list position passed to the listener with the schedule on both paths.
     */
    public final int position;

    public SchedulePlaceClickHandler(BookingActionListener bookingActionListener, Schedule schedule, int position, int action) {
        this.action = action;
        this.listener = bookingActionListener;
        this.details = schedule;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Action 0 calls onBook with null in place of a slot; any other value calls onChooseSeat
        // with the schedule and position.
        switch (this.action) {
            case 0:
                this.listener.onBook(this.details, this.position, null);
                return;
            default:
                this.listener.onChooseSeat(this.details, this.position);
                return;
        }
    }
}
