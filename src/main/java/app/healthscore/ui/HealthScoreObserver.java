package app.healthscore.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import kotlin.Pair;

import androidx.core.content.ContextCompat;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreData;
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreItems;
import com.zalnerix.healthscore.CircleMultiProgressBar;
import com.zalnerix.healthscore.ui.fragments.MainHealthScoreFragment;

import app.diet.intake.ExpandCollapseListener;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One observer class for three streams, chosen by actionId. 0 expects a Boolean to show the
 * snackbar, 1 a Boolean telling whether questionnaires exist, and any other id a HealthScoreData.
 * Pairing an id with the wrong stream fails at the cast with a ClassCastException.
 */
public final class HealthScoreObserver<T> implements Observer<T> {
    public final int actionId;
    public final MainHealthScoreFragment fragment;

    public HealthScoreObserver(MainHealthScoreFragment mainHealthScoreFragment, int i) {
        this.actionId = i;
        this.fragment = mainHealthScoreFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T obj) {
        int colorIcon2;
        switch (this.actionId) {
            case 0:
                MainHealthScoreFragment mainHealthScoreFragment = this.fragment;
                Boolean bool = (Boolean) obj;
                int i = MainHealthScoreFragment.defaultPosition;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "show");
                // Only true acts; false leaves the snackbar as it is. The three listeners are set
                // again on every true value, and setOnClickListener replaces the earlier ones, so
                // handlers do not pile up.
                if (bool.booleanValue()) {
                    ((AppCompatImageView) mainHealthScoreFragment._$_findCachedViewById(R.id.btn_snack_health_score_close)).setOnClickListener(new HealthScoreClickListener(mainHealthScoreFragment, 3));
                    ((Button) mainHealthScoreFragment._$_findCachedViewById(R.id.btn_snack_health_score_understood)).setOnClickListener(new HealthScoreClickListener(mainHealthScoreFragment, 4));
                    ((TextView) mainHealthScoreFragment._$_findCachedViewById(R.id.btn_snack_health_score_not_show_more)).setOnClickListener(new HealthScoreClickListener(mainHealthScoreFragment, 5));
                    View findViewById = mainHealthScoreFragment._$_findCachedViewById(R.id.snackbar_health_score);
                    Intrinsics.checkNotNullExpressionValue(findViewById, "snackbar_health_score");
                    Context context = findViewById.getContext();
                    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_up);
                    // The slide-up animation starts and then the view is made visible (0 is
                    // View.VISIBLE).
                    findViewById.startAnimation(loadAnimation);
                    findViewById.setVisibility(0);
                    return;
                }
                return;
            case 1:
                MainHealthScoreFragment mainHealthScoreFragment2 = this.fragment;
                Boolean bool2 = (Boolean) obj;
                int i2 = MainHealthScoreFragment.defaultPosition;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment2, "this$0");
                // Without a context the tint update is dropped.
                Context context2 = mainHealthScoreFragment2.getContext();
                if (context2 != null) {
                    Drawable drawable = ((ImageView) mainHealthScoreFragment2._$_findCachedViewById(R.id.item_exists_questionnaires_health_score).findViewById(R.id.iv_icon_option)).getDrawable();
                    Intrinsics.checkNotNullExpressionValue(bool2, "exists");
                    if (bool2.booleanValue()) {
                        colorIcon2 = R.color.corporate_color;
                    } else {
                        colorIcon2 = R.color.gray_tint_icon;
                    }
                    drawable.setTint(ContextCompat.getColor(context2, colorIcon2));
                    return;
                }
                return;
            default:
                MainHealthScoreFragment mainHealthScoreFragment3 = this.fragment;
                HealthScoreData healthScoreData = (HealthScoreData) obj;
                int i3 = MainHealthScoreFragment.defaultPosition;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment3, "this$0");
                List<HealthScoreItems> healthScoreItems = healthScoreData.getHealthScoreItems();
                Context context3 = mainHealthScoreFragment3.getContext();
                // A null context skips only the cards; metabolic age, the progress bar and the
                // total below are still set.
                if (context3 != null) {
                    LayoutInflater from = LayoutInflater.from(context3);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each card takes full width
                    // and its content's height. This single params instance is set on every card,
                    // and each gets the same bottom margin.
                    ViewGroup.MarginLayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(-1, -2);
                    layoutParams2.setMargins(0, 0, 0, (int) mainHealthScoreFragment3.getResources().getDimension(R.dimen.distance_hearlth_score_card));
                    // Nothing here removes earlier cards or clears healthScoreViews, so each
                    // emission appends one card per item.
                    for (HealthScoreItems healthScoreItems2 : healthScoreItems) {
                        // The card is inflated with no parent, so the root's XML layout params are
                        // dropped. The params set further down supply them.
                        View inflate = from.inflate(R.layout.item_health_score_data, (ViewGroup) null, false);
                        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ly_inflate_health_score_info);
                        inflate.findViewById(R.id.ly_color_health_score_data).setBackgroundColor(ContextCompat.getColor(context3, healthScoreItems2.getType().getResourceColor()));
                        ((ImageView) inflate.findViewById(R.id.iv_icon_health_score_data)).setImageResource(healthScoreItems2.getType().getResourceIcon());
                        ((TextView) inflate.findViewById(R.id.tv_name_health_score_data)).setText(mainHealthScoreFragment3.getString(healthScoreItems2.getType().getNameId()));
                        TextView textView = (TextView) inflate.findViewById(R.id.tv_score_health_score_data);
                        Object[] objArr = {Integer.valueOf(healthScoreItems2.getScore()), Integer.valueOf(healthScoreItems2.getMaxScore())};
                        // A score of 7 with a maximum of 10 shows "7/10".
                        String format = String.format("%d/%d", Arrays.copyOf(objArr, objArr.length));
                        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                        textView.setText(format);
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_arrow_health_score_data);
                        // The whole card gets the listener, which is handed the info container,
                        // the arrow view and the item.
                        inflate.setOnClickListener(new ExpandCollapseListener(linearLayout, imageView, mainHealthScoreFragment3, healthScoreItems2));
                        int size = healthScoreItems2.getListHealthScoreInfo().size();
                        int i4 = 0;
                        // One row per info entry. With 3 entries, rows 0 to 2 are added and only
                        // row 2 hides its separator (8 is View.GONE). An empty list adds no rows.
                        while (i4 < size) {
                            int i5 = i4 + 1;
                            View inflate2 = from.inflate(R.layout.item_info_health_score_data, (ViewGroup) null, false);
                            ((TextView) inflate2.findViewById(R.id.tv_name_info_health_score_data)).setText(healthScoreItems2.getListHealthScoreInfo().get(i4).getName());
                            Integer data = healthScoreItems2.getListHealthScoreInfo().get(i4).getData();
                            ((TextView) inflate2.findViewById(R.id.tv_data_info_health_score_data)).setText(data == null ? null : data.toString());
                            if (i4 == healthScoreItems2.getListHealthScoreInfo().size() - 1) {
                                inflate2.findViewById(R.id.ly_separator_nfo_health_score_data).setVisibility(8);
                            }
                            linearLayout.addView(inflate2);
                            i4 = i5;
                        }
                        inflate.setLayoutParams(layoutParams2);
                        // The card goes into healthScoreViews, paired in a Pair with its item
                        // type, before it is attached to the container.
                        mainHealthScoreFragment3.getHealthScoreViews().add(new Pair(healthScoreItems2.getType(), inflate));
                        ((LinearLayout) mainHealthScoreFragment3._$_findCachedViewById(R.id.ly_inflate_health_score_data)).addView(inflate);
                    }
                }
                ((TextView) mainHealthScoreFragment3._$_findCachedViewById(R.id.tv_metabolic_age_health_score)).setText(healthScoreData.getMetabolicAge());
                ((CircleMultiProgressBar) mainHealthScoreFragment3._$_findCachedViewById(R.id.circle_multi_progress_bar)).setHealthScoreData(healthScoreData.getHealthScoreItems());
                TextView textView2 = (TextView) mainHealthScoreFragment3._$_findCachedViewById(R.id.tv_info_score_health_score);
                // The totals are read back from the progress bar, so this must run after
                // setHealthScoreData has handed it the items.
                Object[] objArr2 = {Integer.valueOf(((CircleMultiProgressBar) mainHealthScoreFragment3._$_findCachedViewById(R.id.circle_multi_progress_bar)).getSumScore()), Integer.valueOf(((CircleMultiProgressBar) mainHealthScoreFragment3._$_findCachedViewById(R.id.circle_multi_progress_bar)).getSumMaxScore())};
                String format2 = String.format("%d/%d", Arrays.copyOf(objArr2, objArr2.length));
                Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                textView2.setText(format2);
                return;
        }
    }
}
