/*
 * Books one specific slot of a schedule when tapped, passing the schedule, its list position and
 * the slot number given at construction to onBook.
 */
package app.booking.view;

import android.view.View;

import app.booking.listener.BookingActionListener;
import com.zalnerix.common.entities.api.booking.Schedule;

public final class ScheduleSlotClickHandler implements View.OnClickListener {
    public final Schedule details;
    public final BookingActionListener listener;
    public final int position;
    public final int slot;

    public ScheduleSlotClickHandler(BookingActionListener bookingActionListener, Schedule schedule, int position, int slot) {
        this.listener = bookingActionListener;
        this.details = schedule;
        this.position = position;
        this.slot = slot;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Where the place handler's action 0 passes null, this passes the stored slot, so the
        // listener can tell the two booking paths apart.
        this.listener.onBook(this.details, this.position, this.slot);
    }
}
