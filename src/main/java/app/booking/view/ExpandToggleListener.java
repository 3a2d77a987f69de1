/*
 * Opens or closes an activity row on tap, using the content layout and arrow passed in, and keeps
 * the shared list of expanded ids in step. Closing removes the id, fades the content out with no
 * end callback, and rotates the arrow left. Opening records the id and then shows the content, or,
 * for a numbered-seat schedule without places, shows a progress bar found in the clicked view and
 * asks the listener to load places.
 */
package app.booking.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.booking.animation.AnimationEndListener;
import app.booking.listener.BookingItemListener;
import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.common.entities.api.booking.Schedule;

import java.util.ArrayList;

public final class ExpandToggleListener implements View.OnClickListener {
    public final ImageView arrow;
    public final LinearLayout content;
    public final Schedule details;
    public final ActivityViewHolder holder;
    public final BookingItemListener listener;
    public final int position;
    /**
     * The same list object the caller holds; ids are boxed so that remove works by value rather
     * than by index.
     */
    public final ArrayList<Integer> selectedIds;

    public ExpandToggleListener(LinearLayout content, ArrayList<Integer> selectedIds, Schedule schedule, ImageView arrow, ActivityViewHolder activityViewHolder, BookingItemListener bookingItemListener, int position) {
        this.content = content;
        this.selectedIds = selectedIds;
        this.details = schedule;
        this.arrow = arrow;
        this.holder = activityViewHolder;
        this.listener = bookingItemListener;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The tap direction comes from the content's visibility alone.
        if (this.content.getVisibility() == View.VISIBLE) {
            this.selectedIds.remove(Integer.valueOf(this.details.getId()));
            Animation animation = AnimationUtils.loadAnimation(this.content.getContext(), R.anim.anim_fade_out);
            // Unlike the schedule row, no callback is given, so the end listener gets only the
            // content view.
            animation.setAnimationListener(new AnimationEndListener(null, this.content));
            this.content.startAnimation(animation);
            this.arrow.startAnimation(AnimationUtils.loadAnimation(this.arrow.getContext(), R.anim.anim_rotate_left));
        } else {
            // The id is recorded as expanded before seat data is checked, so it is listed even
            // while the content stays hidden during the load; a second tap meanwhile adds no copy.
            if (!this.selectedIds.contains(Integer.valueOf(this.details.getId()))) {
                this.selectedIds.add(Integer.valueOf(this.details.getId()));
            }
            // There is no populate step here, so the content must already be filled before it is
            // shown.
            if (this.details.getBookingInfo().isNumberedSeat()) {
                if (this.details.getPlaces() != null) {
                    this.content.startAnimation(AnimationUtils.loadAnimation(this.content.getContext(), R.anim.anim_fade_in));
                    this.content.setVisibility(View.VISIBLE);
                    this.arrow.startAnimation(AnimationUtils.loadAnimation(this.arrow.getContext(), R.anim.anim_rotate_right));
                } else {
                    // Places are not loaded yet: show progress and ask for them
                    ProgressBar pbSync = view.findViewById(R.id.pb_sync);
                    pbSync.setVisibility(View.VISIBLE);
                    // The content stays hidden and the arrow unturned when this call returns.
                    this.listener.loadActivityPlaces(this.details, this.position, pbSync);
                }
            } else {
                this.content.startAnimation(AnimationUtils.loadAnimation(this.content.getContext(), R.anim.anim_fade_in));
                this.content.setVisibility(View.VISIBLE);
                this.arrow.startAnimation(AnimationUtils.loadAnimation(this.arrow.getContext(), R.anim.anim_rotate_right));
            }
        }
    }
}
