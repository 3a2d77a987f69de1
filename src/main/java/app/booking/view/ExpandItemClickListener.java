/*
 * Toggles a schedule row open or closed on tap and keeps the shared list of expanded schedule ids
 * in step with it. To close, it drops the id, fades the content out with a ClearContentCallback
 * for the holder attached to the end listener, and rotates the arrow left. To open, it fills the
 * content from the schedule, records the id, and then either fades the content in or, when a
 * numbered-seat schedule has no places yet, shows the holder's progress bar and asks the listener
 * to load them.
 */
package app.booking.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.booking.animation.AnimationEndListener;
import app.booking.listener.BookingActionListener;
import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.common.entities.api.booking.Schedule;

import java.util.ArrayList;

public final class ExpandItemClickListener implements View.OnClickListener {
    public final Schedule details;
    public final ScheduleViewHolder holder;
    public final BookingActionListener listener;
    public final int position;
    /**
     * Shared with the code that created this listener and changed here in place; it holds boxed
     * schedule ids, not list positions.
     */
    public final ArrayList<Integer> selectedIds;
    public final LinearLayout.LayoutParams separatorParams;

    public ExpandItemClickListener(ScheduleViewHolder scheduleViewHolder, ArrayList<Integer> selectedIds, Schedule schedule, LinearLayout.LayoutParams separatorParams, BookingActionListener bookingActionListener, int position) {
        this.holder = scheduleViewHolder;
        this.selectedIds = selectedIds;
        this.details = schedule;
        this.separatorParams = separatorParams;
        this.listener = bookingActionListener;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        view.requestFocus();
        // Direction is read from the content's current visibility, not from selectedIds, so the
        // view state decides what a tap does.
        if (this.holder.viewContent.getVisibility() == View.VISIBLE) {
            // Integer.valueOf picks remove(Object); with a plain int, an id of 5 in the list [12,
            // 5] would be taken as index 5 and throw instead of removing the value 5.
            this.selectedIds.remove(Integer.valueOf(this.details.getId()));
            View viewContent = this.holder.viewContent;
            ClearContentCallback callback = new ClearContentCallback(this.holder);
            Animation animation = AnimationUtils.loadAnimation(viewContent.getContext(), R.anim.anim_fade_out);
            animation.setAnimationListener(new AnimationEndListener(callback, viewContent));
            viewContent.startAnimation(animation);
            ImageView ivArrow = this.holder.ivArrow;
            ivArrow.startAnimation(AnimationUtils.loadAnimation(ivArrow.getContext(), R.anim.anim_rotate_left));
        } else {
            // Runs on every opening path, including the one that waits for places, so the content
            // is filled before it becomes visible.
            this.holder.populateContent(this.details, this.separatorParams, this.listener);
            // The id is recorded as expanded before seat data is checked, once: a second tap while
            // the places load adds no copy that a later collapse would leave behind.
            if (!this.selectedIds.contains(Integer.valueOf(this.details.getId()))) {
                this.selectedIds.add(Integer.valueOf(this.details.getId()));
            }
            // Numbered-seat schedules need their places before opening; null from getPlaces() is
            // taken to mean they are not loaded.
            if (this.details.getBookingInfo().isNumberedSeat()) {
                if (this.details.getPlaces() != null) {
                    View viewContent = this.holder.viewContent;
                    viewContent.startAnimation(AnimationUtils.loadAnimation(viewContent.getContext(), R.anim.anim_fade_in));
                    viewContent.setVisibility(View.VISIBLE);
                    ImageView ivArrow = this.holder.ivArrow;
                    ivArrow.startAnimation(AnimationUtils.loadAnimation(ivArrow.getContext(), R.anim.anim_rotate_right));
                } else {
                    // Places are not loaded yet: show progress and ask for them
                    ProgressBar pbSync = this.holder.pbSync;
                    pbSync.setVisibility(View.VISIBLE);
                    // On this path nothing here makes the content visible or turns the arrow, so
                    // the row stays closed when onClick returns.
                    this.listener.loadSchedulePlaces(this.details, this.position, this.holder.pbSync);
                }
            } else {
                // Schedules without numbered seats open at once, in the same way as a
                // numbered-seat schedule whose places are loaded.
                View viewContent = this.holder.viewContent;
                viewContent.startAnimation(AnimationUtils.loadAnimation(viewContent.getContext(), R.anim.anim_fade_in));
                viewContent.setVisibility(View.VISIBLE);
                ImageView ivArrow = this.holder.ivArrow;
                ivArrow.startAnimation(AnimationUtils.loadAnimation(ivArrow.getContext(), R.anim.anim_rotate_right));
            }
        }
    }
}
