/*
 * Reacts to observed values for the health score fragment, with one branch per actionId fixed at
 * construction. Id 0 takes a Boolean and, when it is true, wires the snackbar's three buttons to
 * HealthScoreClickListener ids 3, 4 and 5 and slides the snackbar in. Id 1 takes a Boolean and
 * tints the questionnaire option icon. Any other id takes a HealthScoreData, inflates one card per
 * item into the fragment's container, records each card with its type in healthScoreViews, and
 * fills the metabolic age, the progress ring and the total score text. Values are cast without
 * checks, so the actionId must match the observed type or a ClassCastException follows.
 */
package app.healthscore.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class HealthScoreObserver<T> implements Observer<T> {
    public final int actionId;
    public final MainHealthScoreFragment fragment;

    public HealthScoreObserver(MainHealthScoreFragment mainHealthScoreFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = mainHealthScoreFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T value) {
        int iconColor;
        switch (this.actionId) {
            case 0:
                MainHealthScoreFragment mainHealthScoreFragment = this.fragment;
                // A null value fails at the non-null check below, before anything is shown.
                Boolean show = (Boolean) value;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(show, "show");
                // A false value does nothing; this branch only shows the snackbar and never hides
                // it.
                if (show.booleanValue()) {
                    mainHealthScoreFragment._$_findCachedViewById(R.id.btn_snack_health_score_close).setOnClickListener(new HealthScoreClickListener(mainHealthScoreFragment, 3));
                    mainHealthScoreFragment._$_findCachedViewById(R.id.btn_snack_health_score_understood).setOnClickListener(new HealthScoreClickListener(mainHealthScoreFragment, 4));
                    // Id 5 reaches the click listener's default branch, which stores the
                    // do-not-show flag before hiding the snackbar.
                    mainHealthScoreFragment._$_findCachedViewById(R.id.btn_snack_health_score_not_show_more).setOnClickListener(new HealthScoreClickListener(mainHealthScoreFragment, 5));
                    View snackbar = mainHealthScoreFragment._$_findCachedViewById(R.id.snackbar_health_score);
                    Intrinsics.checkNotNullExpressionValue(snackbar, "snackbar_health_score");
                    // The slide-up animation starts and then the view is made visible.
                    snackbar.startAnimation(AnimationUtils.loadAnimation(snackbar.getContext(), R.anim.anim_bottom_up));
                    snackbar.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                MainHealthScoreFragment mainHealthScoreFragment2 = this.fragment;
                Boolean exists = (Boolean) value;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment2, "this$0");
                Context context2 = mainHealthScoreFragment2.getContext();
                // Without an attached context no color can be resolved, so the update is skipped.
                if (context2 != null) {
                    // The icon is found inside the included option layout by its iv_icon_option
                    // id, and its current drawable is tinted in place.
                    Drawable drawable = ((ImageView) mainHealthScoreFragment2._$_findCachedViewById(R.id.item_exists_questionnaires_health_score).findViewById(R.id.iv_icon_option)).getDrawable();
                    Intrinsics.checkNotNullExpressionValue(exists, "exists");
                    if (exists.booleanValue()) {
                        // True gives corporate_color and false gives gray_tint_icon; a null
                        // Boolean has already thrown at the check above.
                        iconColor = R.color.corporate_color;
                    } else {
                        iconColor = R.color.gray_tint_icon;
                    }
                    drawable.setTint(ContextCompat.getColor(context2, iconColor));
                    return;
                }
                return;
            default:
                MainHealthScoreFragment mainHealthScoreFragment3 = this.fragment;
                HealthScoreData healthScoreData = (HealthScoreData) value;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment3, "this$0");
                List<HealthScoreItems> healthScoreItems = healthScoreData.getHealthScoreItems();
                Context context3 = mainHealthScoreFragment3.getContext();
                // With no context the card loop is skipped, but the metabolic age, the ring and
                // the total below are still set from the same data.
                if (context3 != null) {
                    LayoutInflater inflater = LayoutInflater.from(context3);
                    // Each card takes full width and its content's height. This single params
                    // instance is set on every card, and each gets the same bottom margin.
                    ViewGroup.MarginLayoutParams cardLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // getDimension returns pixels as a float and the cast drops the fraction, so
                    // 16.5 px becomes a 16 px bottom margin.
                    cardLayoutParams.setMargins(0, 0, 0, (int) mainHealthScoreFragment3.getResources().getDimension(R.dimen.distance_hearlth_score_card));
                    for (HealthScoreItems item : healthScoreItems) {
                        // Inflated with no parent, so the layout's own root size is not kept; that
                        // is why cardLayoutParams are set on the card before it is added.
                        View card = inflater.inflate(R.layout.item_health_score_data, null, false);
                        LinearLayout infoContainer = (LinearLayout) card.findViewById(R.id.ly_inflate_health_score_info);
                        // Color strip, icon and name all come from the item's type, so two items
                        // of the same type look alike apart from score and rows.
                        card.findViewById(R.id.ly_color_health_score_data).setBackgroundColor(ContextCompat.getColor(context3, item.getType().getResourceColor()));
                        ((ImageView) card.findViewById(R.id.iv_icon_health_score_data)).setImageResource(item.getType().getResourceIcon());
                        ((TextView) card.findViewById(R.id.tv_name_health_score_data)).setText(mainHealthScoreFragment3.getString(item.getType().getNameId()));
                        TextView scoreView = (TextView) card.findViewById(R.id.tv_score_health_score_data);
                        // A score of 7 with a max of 10 gives the text "7/10".
                        Object[] scoreArgs = {Integer.valueOf(item.getScore()), Integer.valueOf(item.getMaxScore())};
                        String scoreText = String.format("%d/%d", Arrays.copyOf(scoreArgs, scoreArgs.length));
                        Intrinsics.checkNotNullExpressionValue(scoreText, "format(format, *args)");
                        scoreView.setText(scoreText);
                        ImageView arrow = (ImageView) card.findViewById(R.id.iv_arrow_health_score_data);
                        // The info rows are added to infoContainer after this listener is built,
                        // and it receives the container itself, not a snapshot of its rows.
                        card.setOnClickListener(new ExpandCollapseListener(infoContainer, arrow, mainHealthScoreFragment3, item));
                        int size = item.getListHealthScoreInfo().size();
                        int index = 0;
                        // One row per info entry. With 3 entries, rows 0 to 2 are added and only
                        // row 2 hides its separator. An empty list adds no rows.
                        while (index < size) {
                            int nextIndex = index + 1;
                            View infoRow = inflater.inflate(R.layout.item_info_health_score_data, null, false);
                            ((TextView) infoRow.findViewById(R.id.tv_name_info_health_score_data)).setText(item.getListHealthScoreInfo().get(index).getName());
                            // A null data value is passed as null text, which the TextView shows
                            // as empty rather than "null".
                            Integer data = item.getListHealthScoreInfo().get(index).getData();
                            ((TextView) infoRow.findViewById(R.id.tv_data_info_health_score_data)).setText(data == null ? null : data.toString());
                            if (index == item.getListHealthScoreInfo().size() - 1) {
                                infoRow.findViewById(R.id.ly_separator_nfo_health_score_data).setVisibility(View.GONE);
                            }
                            infoContainer.addView(infoRow);
                            index = nextIndex;
                        }
                        card.setLayoutParams(cardLayoutParams);
                        // The card goes into healthScoreViews, paired in a Pair with its item
                        // type, before it is attached to the container.
                        mainHealthScoreFragment3.getHealthScoreViews().add(new Pair(item.getType(), card));
                        ((LinearLayout) mainHealthScoreFragment3._$_findCachedViewById(R.id.ly_inflate_health_score_data)).addView(card);
                    }
                }
                ((TextView) mainHealthScoreFragment3._$_findCachedViewById(R.id.tv_metabolic_age_health_score)).setText(healthScoreData.getMetabolicAge());
                ((CircleMultiProgressBar) mainHealthScoreFragment3._$_findCachedViewById(R.id.circle_multi_progress_bar)).setHealthScoreData(healthScoreData.getHealthScoreItems());
                TextView totalView = (TextView) mainHealthScoreFragment3._$_findCachedViewById(R.id.tv_info_score_health_score);
                // The total uses the same "%d/%d" form as each card, but its numbers come from the
                // ring's getSumScore and getSumMaxScore, read after setHealthScoreData has been
                // called.
                Object[] totalArgs = {Integer.valueOf(((CircleMultiProgressBar) mainHealthScoreFragment3._$_findCachedViewById(R.id.circle_multi_progress_bar)).getSumScore()), Integer.valueOf(((CircleMultiProgressBar) mainHealthScoreFragment3._$_findCachedViewById(R.id.circle_multi_progress_bar)).getSumMaxScore())};
                String totalText = String.format("%d/%d", Arrays.copyOf(totalArgs, totalArgs.length));
                Intrinsics.checkNotNullExpressionValue(totalText, "format(format, *args)");
                totalView.setText(totalText);
                return;
        }
    }
}
