/*
 * Reports an activity switch tap to the action listener with the activity id, the switch's checked
 * state and the holder's current adapter position. The action code chooses between two branches
 * that make the same call.
 */
package app.booking.view;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.booking.listener.BookingActionListener;
import com.zalnerix.common.entities.api.booking.Schedule;

public final class SwitchClickHandler implements View.OnClickListener {
    public final int action;
    public final BookingActionListener listener;
    public final Schedule details;
    public final SwitchCompat switchView;
    /**
     * Kept so the position is read when the tap happens, not when the listener was built, which
     * follows any later moves of the row.
     */
    public final ScheduleViewHolder holder;

    public SwitchClickHandler(BookingActionListener bookingActionListener, Schedule schedule, SwitchCompat switchView, ScheduleViewHolder scheduleViewHolder, int action) {
        this.action = action;
        this.listener = bookingActionListener;
        this.details = schedule;
        this.switchView = switchView;
        this.holder = scheduleViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // getBindingAdapterPosition() is inherited from RecyclerView.ViewHolder
        switch (this.action) {
            case 0:
                // If this listener is set on the switch itself, CompoundButton toggles before the
                // click listeners run, so isChecked() gives the new state. When the holder is not
                // bound, getBindingAdapterPosition() returns RecyclerView.NO_POSITION, which is
                // -1.
                this.listener.onActivitySwitchChanged(this.details.getActivity().getId(), this.switchView.isChecked(), this.holder.getBindingAdapterPosition());
                return;
            default:
                this.listener.onActivitySwitchChanged(this.details.getActivity().getId(), this.switchView.isChecked(), this.holder.getBindingAdapterPosition());
                return;
        }
    }
}
