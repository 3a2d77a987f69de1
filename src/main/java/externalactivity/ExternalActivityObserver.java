/*
 * Reacts to LiveData updates on an external-activity screen, and the id given at construction
 * decides how each value is read. Id 0 takes a loaded schedule task and hides the loading frame.
 * It then fills in the role, title, photo, credits, date, time range, room and staff. Next it
 * commits a single description tab into the child container, and finally fades the content in. A
 * null task shows a generic error toast instead. Any other id takes a Boolean result: true
 * finishes the activity, and false shows the same error toast.
 */
package externalactivity;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import kotlin.Unit;

import com.google.android.material.tabs.TabLayout;
import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.common.entities.api.onboarding.GetSheduleTask;
import com.zalnerix.common.entities.api.onboarding.Role;
import com.zalnerix.common.utils.DateUtils;
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import tab.description.TabDescriptionFragment;

public final class ExternalActivityObserver implements Observer {
    /**
     * 0 handles the schedule-task stream; every other value reads the update as the Boolean
     * result.
     */
    public final int id;
    public final ExternalActivityFragment fragment;

    public ExternalActivityObserver(ExternalActivityFragment externalActivityFragment, int id) {
        this.id = id;
        this.fragment = externalActivityFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.id) {
            case 0:
                final ExternalActivityFragment externalActivityFragment = this.fragment;
                GetSheduleTask getSheduleTask = (GetSheduleTask) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(externalActivityFragment, "this$0");
                ((FrameLayout) externalActivityFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
                // Inside the task block this first records whether credits were set, and it is set
                // again at the end of the block. So after the block it is null only when no task
                // arrived, and that selects the error toast.
                Unit result = null;
                if (getSheduleTask != null) {
                    Role role = getSheduleTask.getRole();
                    // Null when the task has no role, which hides the type label rather than
                    // leaving it blank.
                    Unit roleResult;
                    if (role == null) {
                        roleResult = null;
                    } else {
                        ((TextView) externalActivityFragment._$_findCachedViewById(R.id.txt_external_activity_type)).setText(role.getName());
                        roleResult = Unit.INSTANCE;
                    }
                    if (roleResult == null) {
                        ((TextView) externalActivityFragment._$_findCachedViewById(R.id.txt_external_activity_type)).setVisibility(View.GONE);
                    }
                    ((TextView) externalActivityFragment._$_findCachedViewById(R.id.tv_external_activity_title)).setText(getSheduleTask.getTask().getName());
                    // The photo URL comes from the navigation arguments, not from the task carried
                    // by this update.
                    String urlPhoto = externalActivityFragment.getArgs().details.getUrlPhoto();
                    AppCompatImageView appCompatImageView = (AppCompatImageView) externalActivityFragment._$_findCachedViewById(R.id.image_external_activity);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatImageView, "image_external_activity");
                    // The DiskCacheStrategy.ALL setting makes Glide keep both the source image and
                    // the transformed image on disk.
                    com.bumptech.glide.Glide.with(appCompatImageView).load(urlPhoto).thumbnail(com.bumptech.glide.Glide.with(appCompatImageView).load((String) null)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(appCompatImageView);
                    // The credits text is the amount cut to an int, then a space, then the
                    // lowercased credits label, so an amount of 12.7 shows as 12 and the label.
                    Number amountCredits = getSheduleTask.getAmountCredits();
                    if (amountCredits != null) {
                        ((TextView) externalActivityFragment._$_findCachedViewById(R.id.tv_external_activity_credits)).setText(String.format("%d %s", Arrays.copyOf(new Object[]{Integer.valueOf(amountCredits.intValue()), externalActivityFragment.getString(R.string.txt_credits_label).toLowerCase()}, 2)));
                        result = Unit.INSTANCE;
                    }
                    if (result == null) {
                        ((LinearLayout) externalActivityFragment._$_findCachedViewById(R.id.layout_credits)).setVisibility(View.GONE);
                    }
                    ((TextView) externalActivityFragment._$_findCachedViewById(R.id.tv_external_activity_row_1)).setText(DateUtils.INSTANCE.convertDateFormat(getSheduleTask.getDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                    TextView rowTwo = (TextView) externalActivityFragment._$_findCachedViewById(R.id.tv_external_activity_row_2);
                    String timeRange;
                    try {
                        // The start time is formatted in the repository's IANA time zone. It must
                        // come back in a form the HH:mm pattern below can parse, otherwise the
                        // catch falls back to the start time alone.
                        String startTime = DateUtils.INSTANCE.formatTime(getSheduleTask.getDateTime(), "%s:%s", externalActivityFragment.getViewModel().repository.getTimeZoneData().getTimeZoneByIana());
                        int duration = externalActivityFragment.getArgs().details.getDuration();
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        Calendar calendar = Calendar.getInstance();
                        // Only the clock time is parsed, so adding the duration in minutes wraps
                        // at midnight: a start of 23:30 plus 45 minutes formats as 00:15.
                        calendar.setTime(format.parse(startTime));
                        calendar.add(Calendar.MINUTE, duration);
                        String endTime = format.format(calendar.getTime());
                        // A start of 10:00 with a 90-minute duration yields "10:00 - 11:30".
                        timeRange = String.format("%s - %s", Arrays.copyOf(new Object[]{startTime, endTime}, 2));
                    } catch (Exception e) {
                        // Fall back to the start time alone
                        timeRange = DateUtils.INSTANCE.formatTime(getSheduleTask.getDateTime(), "%s:%s", externalActivityFragment.getViewModel().repository.getTimeZoneData().getTimeZoneByIana());
                    }
                    // The row after this one shows the first room, or "--" when the room list is
                    // empty.
                    rowTwo.setText(timeRange);
                    ((TextView) externalActivityFragment._$_findCachedViewById(R.id.tv_external_activity_row_3)).setText(!getSheduleTask.getRooms().isEmpty() ? getSheduleTask.getRooms().get(0).getRoom() : "--");
                    ((TextView) externalActivityFragment._$_findCachedViewById(R.id.tv_external_activity_row_4)).setText(String.format("%s %s", Arrays.copyOf(new Object[]{getSheduleTask.getStaff().getName(), getSheduleTask.getStaff().getLastName()}, 2)));
                    // The tab list holds one description fragment; a task with a null description
                    // gets the placeholder string instead.
                    Fragment[] fragmentArr = new Fragment[1];
                    String description = getSheduleTask.getTask().getDescription();
                    if (description == null) {
                        description = externalActivityFragment.getString(R.string.txt_not_description_service);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(description, "getString(\n             …service\n                )");
                    }
                    TabDescriptionFragment tabDescriptionFragment = new TabDescriptionFragment();
                    tabDescriptionFragment.setDescription(description);
                    fragmentArr[0] = tabDescriptionFragment;
                    ArrayList fragmentList = CollectionsKt.arrayListOf(fragmentArr);
                    TabLayout tabLayout = (TabLayout) externalActivityFragment._$_findCachedViewById(R.id.tab_layout_tabs_fragment);
                    ExternalActivityTabListener tabListener = new ExternalActivityTabListener(externalActivityFragment, fragmentList);
                    tabLayout.addOnTabSelectedListener(tabListener);
                    FragmentManager fragmentManager = externalActivityFragment.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The first fragment is placed in the container straight away, without waiting
                    // for a tab to be selected.
                    transaction.replace(R.id.fragments_external_activity, (Fragment) fragmentList.get(0));
                    // commit schedules the transaction rather than running it at once; the swap
                    // happens later on the main thread.
                    transaction.commit();
                    LinearLayout linearLayout = (LinearLayout) externalActivityFragment._$_findCachedViewById(R.id.layout_content);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(linearLayout, "layout_content");
                    // The fade-in starts and the layout is then made visible, so the content
                    // appears animated instead of popping in.
                    linearLayout.startAnimation(AnimationUtils.loadAnimation(linearLayout.getContext(), R.anim.anim_fade_in));
                    linearLayout.setVisibility(View.VISIBLE);
                    result = Unit.INSTANCE;
                }
                // This is null only when the update carried no task; a present task always reaches
                // the end of the block with a non-null result.
                if (result == null) {
                    Toast.makeText(externalActivityFragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                // A null value fails the non-null assertion below and throws, so this stream must
                // carry true or false.
                Boolean cancelled = (Boolean) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cancelled, "result");
                // True closes the screen; false leaves it open and shows the generic error toast.
                if (cancelled.booleanValue()) {
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
