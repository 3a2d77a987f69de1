/*
 * One object serves four callback roles: an androidx Observer, a TabLayoutMediator tab strategy, a
 * Kotlin ReadOnlyProperty and an OkHttp EventListener.Factory. Each constructor fixes the pair of
 * kind and target, and every later callback reads that pair. onChanged switches on kind, casts
 * target to the screen type that constructor accepted, casts the emitted value to the type that
 * branch expects, and then updates views, adapters, dialogs, navigation or the activity result.
 * onConfigureTab serves the QrActivity instance, create serves the EventListener instance, and
 * getValue hands back whatever target holds. Each instance must only be attached to the callback
 * that matches the constructor used, because every branch casts without checking.
 */
package app.observers;

import af.QrErrorAction;
import qrpages.QrFragment;
import qrpages.QrPresenter;
import af.QrSuccessAction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.LineChartData;

import kotlin.Unit;

import cd.HeaderTestData;
import app.healthtest.model.HealthTestData;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings;
import com.zalnerix.common.entities.api.healthtest.DownloadTestData;
import com.zalnerix.common.entities.api.healthtest.PARQ11TestData;
import com.zalnerix.common.entities.api.healthtest.rockportTest.RockportTestData;
import com.zalnerix.common.entities.api.healthtest.strengthtest.StrengthTestDataItem;
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaire;
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem;
import com.zalnerix.common.entities.api.shop.ShopHighlightsProducts;
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList;
import com.zalnerix.common.entities.api.wallet.PlanSubscription;
import com.zalnerix.common.entities.api.wallet.SubscriptionCenter;
import com.zalnerix.common.entities.api.wallet.WalletData;
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen;
import com.zalnerix.common.entities.uimodel.commons.ResultData;
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen;
import com.zalnerix.healthtest.ui.fragments.nutritionalanalysis.NutritionalAnalysisFragment;
import com.zalnerix.healthtest.ui.fragments.parq.ParQFragment;
import com.zalnerix.healthtest.ui.fragments.rockport.RockportTestFragment;
import com.zalnerix.healthtest.ui.fragments.strength.StrengthTestFragment;
import com.zalnerix.healthtest.ui.fragments.tracing.TracingFragment;
import com.zalnerix.login.fragment.AccountSelectorFragment;
import com.zalnerix.login.fragment.SignUpTermsConditionsFragment;
import com.zalnerix.profile.ui.fragments.EditPhotoProfileActivity;
import com.zalnerix.qr.ui.QrActivity;
import com.zalnerix.questionnaires.ui.fragments.SelectQuestionnairesFragment;
import com.zalnerix.settings.ui.AssistantConfigFragment;
import com.zalnerix.settings.ui.DataAccessSettingsFragment;
import com.zalnerix.settings.ui.DataDownloadSettingsFragment;
import com.zalnerix.settings.ui.MainSettingsFragment;
import com.zalnerix.shop.ui.fragments.MainShopFragment;
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceActivityDetailFragment;
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceExerciseDetailFragment;
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceSportDetailFragment;
import com.zalnerix.training.trainingsession.fragment.HistoricalSessionsFragment;
import com.zalnerix.virtualclasses.ui.fragment.VirtualClassesDetailsFragment;

import app.listeners.DataDownloadResultListener;
import app.listeners.PasswordUpdateResultListener;

import app.recycler.MixedListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.training.ui.SessionHistoryAdapter;

import ke.CenterSelectorFragment;

import navargs.SessionClickListener;

import le.SignUpRetryListener;

import app.onboarding.OnboardingStep;

import kotlin.collections.CollectionsKt;

import app.dialog.MultiTypeAdapter;
import app.dialog.ResultScreenFragment;

import kotlin.properties.ReadOnlyProperty;

import okhttp3.Call;
import okhttp3.EventListener;

import qd.TracingClickListener;

import sd.RockportTestResult;
import sd.StrengthTestResult;

import kotlin.reflect.KProperty;

import t0.HighlightsRunnable;

import loading.CenterViewModel;

import vb.FragmentHelper;

import ve.ActionDialogFragment;

import com.zalnerix.wallet.fragment.WalletFragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import app.healthtest.adapters.HealthTestAdapter;
import app.healthtest.adapters.StrengthTestAdapter;

public final class DispatchObserver implements Observer, TabLayoutMediator.TabConfigurationStrategy, ReadOnlyProperty, EventListener.Factory {
    /**
     * Branch selector for onChanged, written once by a constructor and never changed. Kinds 0 to 9
     * and 11 to 23 have their own case, and 24 is served by the default branch. Kinds 10, 25 and
     * 26 have no case either, so onChanged would also send them to default, where target is cast
     * to WalletFragment.
     */
    public final int kind;
    /**
     * The receiver that the selected branch works on. Its runtime class must match the cast in
     * that branch: for example, kind 3 requires a StrengthTestFragment, and kind 26 requires an
     * OkHttp EventListener. A mismatch fails with ClassCastException on the first callback.
     */
    public final Object target;

    /**
     * Kind 22 handler. The list gives three outcomes: a null list shows a short generic-error
     * toast, an empty list shows the no-data panel with the exercise name, and a non-empty list
     * gets a SessionHistoryAdapter. Both non-null paths hide the loading frame first, so the
     * spinner stays visible only when the list is null.
     */
    private final void showSessionHistory(HistoricalSessionsList list) {
        HistoricalSessionsFragment fragment = (HistoricalSessionsFragment) this.target;
        SessionHistoryAdapter sessionAdapter = null;
        Object result = null;
        // A null list skips both branches, so result stays null and the toast below fires.
        if (list != null) {
            // Non-empty lists get a fixed-size recycler and an adapter. An empty list goes to the
            // else branch, which swaps the recycler for panel_without_data.
            if (!list.isEmpty()) {
                ((FrameLayout) fragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
                ((RecyclerView) fragment._$_findCachedViewById(R.id.recycler_session_history)).setHasFixedSize(true);
                // Without a context no adapter is built, so sessionAdapter stays null and null is
                // stored on the fragment and set on the recycler. The recycler then shows nothing,
                // and no toast follows, because result is overwritten a few lines below.
                Context context = fragment.getContext();
                if (context != null) {
                    // The adapter takes the session list, the regional configuration and time-zone
                    // data from the view model's settings repository, the exercise from the
                    // navigation args, and a SessionClickListener that calls back into the
                    // fragment.
                    sessionAdapter = new SessionHistoryAdapter(context, list,
                            fragment.getViewModel().settingsRepository.getRegionalConfiguration(),
                            fragment.getArgs().getExercise(), new SessionClickListener(fragment),
                            fragment.getViewModel().settingsRepository.getTimeZoneData());
                    result = sessionAdapter;
                }
                // The adapter is stored on the fragment first, and the recycler is then given
                // fragment.getAdapter(). The fragment and the recycler therefore share one adapter
                // instance, and the fragment keeps a reference for later use.
                fragment.setAdapter(sessionAdapter);
                ((RecyclerView) fragment._$_findCachedViewById(R.id.recycler_session_history)).setAdapter(fragment.getAdapter());
            } else {
                ((FrameLayout) fragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
                ((RecyclerView) fragment._$_findCachedViewById(R.id.recycler_session_history)).setVisibility(View.GONE);
                ((ConstraintLayout) fragment._$_findCachedViewById(R.id.panel_without_data)).setVisibility(View.VISIBLE);
                ((TextView) fragment._$_findCachedViewById(R.id.tv_exercise_name)).setText(fragment.getArgs().getExercise().getName());
            }
            // Marks both the empty and the non-empty path as handled. As a result the error toast
            // depends only on the list being null, not on whether an adapter was actually created.
            result = Unit.INSTANCE;
        }
        if (result == null) {
            // Short toast. requireContext throws if the fragment is already detached.
            Toast.makeText(fragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Kind 24 handler, reached through the default branch of onChanged. The loading frame is
     * hidden on every path, and frame_content always fades in at the end. Null data hides the plan
     * list and shows "--" credits. Non-null data shows the member's credit count and, only when a
     * subscription member exists, a one-row plan list.
     */
    private final void showWalletData(WalletData walletData) {
        WalletFragment fragment = (WalletFragment) this.target;
        String titlePromotion;
        String subtitlePromotion;
        ((FrameLayout) fragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
        if (walletData != null) {
            ((TextView) fragment._$_findCachedViewById(R.id.tv_credits)).setText(
                    String.valueOf(walletData.getMemberInfo().getAmountCredits()));
            // Without a subscription member, the whole subscription block is hidden and no adapter
            // is set on rv_plan_subscription.
            if (walletData.getSubscription().getSubscriptionMember() != null) {
                ((RecyclerView) fragment._$_findCachedViewById(R.id.rv_plan_subscription)).setHasFixedSize(true);
                ((RecyclerView) fragment._$_findCachedViewById(R.id.rv_plan_subscription)).setLayoutManager(
                        new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.VERTICAL, false));
                RecyclerView recyclerView = (RecyclerView) fragment._$_findCachedViewById(R.id.rv_plan_subscription);
                // A one-slot array passed to arrayListOf, so the adapter receives a list holding
                // exactly one PlanSubscription row.
                PlanSubscription[] planSubscriptionArr = new PlanSubscription[1];

                // A title that is missing at either level falls back to emptyText. For example, a
                // null subscription center gives an empty title, and a center with title "Gold"
                // but a null subtitle gives PlanSubscription("Gold", emptyText).
                SubscriptionCenter subscriptionCenter = walletData.getSubscription().getSubscriptionCenter();
                String emptyText = "";
                if (subscriptionCenter != null) {
                    titlePromotion = subscriptionCenter.getTitlePromotion();
                    if (titlePromotion == null) {
                        titlePromotion = emptyText;
                    }
                } else {
                    titlePromotion = emptyText;
                }

                // Reads the subscription center a second time instead of reusing
                // subscriptionCenter. The null fallback for the subtitle matches the one used for
                // the title.
                SubscriptionCenter subscriptionCenter2 = walletData.getSubscription().getSubscriptionCenter();
                if (subscriptionCenter2 != null) {
                    subtitlePromotion = subscriptionCenter2.getSubtitlePromotion();
                    if (subtitlePromotion == null) {
                        subtitlePromotion = emptyText;
                    }
                } else {
                    subtitlePromotion = emptyText;
                }

                planSubscriptionArr[0] = new PlanSubscription(titlePromotion, subtitlePromotion);
                // HealthTestAdapter is built here with 2 as its second argument. The PAR-Q branch
                // of onChanged builds the same adapter class with 0, so this argument selects
                // which way the adapter treats its items.
                recyclerView.setAdapter(new HealthTestAdapter(CollectionsKt.arrayListOf(planSubscriptionArr), 2));
                ((LinearLayout) fragment._$_findCachedViewById(R.id.frame_subscription)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) fragment._$_findCachedViewById(R.id.frame_subscription)).setVisibility(View.GONE);
            }
        } else {
            ((RecyclerView) fragment._$_findCachedViewById(R.id.rv_plan_subscription)).setVisibility(View.GONE);
            ((TextView) fragment._$_findCachedViewById(R.id.tv_credits)).setText("--");
        }
        // Runs for null and non-null data alike, so the content area always ends up visible with
        // the fade-in animation.
        View view = fragment._$_findCachedViewById(R.id.frame_content);
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_fade_in));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * ReadOnlyProperty implementation. Both arguments are ignored, and every read of the delegated
     * property returns the same stored target object, whatever the kind.
     */
    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return this.target;
    }

    /**
     * Dispatches on kind. Cases 7, 8, 11 and 14–17 unbox a Boolean value directly and throw
     * NullPointerException on null. Cases 19–21 check for null first.
     */
    @Override
    public void onChanged(Object value) {
        // Each case ends in a return, so only one branch runs per emission. Any kind without its
        // own case reaches default, which casts target to WalletFragment.
        switch (kind) {
            // Kind 0, nutritional analysis. The header counts as empty when the data is null or
            // empty. For example, a non-null DownloadTestData with no entries gives empty = true.
            // MixedListAdapter always receives the header, the possibly null data and a click
            // listener bound to the fragment.
            case 0: {
                NutritionalAnalysisFragment nutritionalAnalysisFragment = (NutritionalAnalysisFragment) target;
                DownloadTestData downloadTestData = (DownloadTestData) value;
                ((FrameLayout) nutritionalAnalysisFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
                String title = nutritionalAnalysisFragment.getNavArgs().title;
                // A null value does not stop the screen from building: it simply yields an empty
                // header, and the null data is passed on to the adapter unchanged.
                boolean empty = downloadTestData == null || downloadTestData.isEmpty();
                HealthTestData healthTestData = new HealthTestData(title, nutritionalAnalysisFragment, empty);
                RecyclerView recyclerView = (RecyclerView) nutritionalAnalysisFragment._$_findCachedViewById(R.id.recycler_nutritional_analysis);
                NutritionalAnalysisClickListener clickListener = new NutritionalAnalysisClickListener(nutritionalAnalysisFragment);
                recyclerView.setAdapter(new MixedListAdapter(healthTestData, downloadTestData, clickListener));
                View view = nutritionalAnalysisFragment._$_findCachedViewById(R.id.recycler_nutritional_analysis);
                view.startAnimation(
                        AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_fade_in));
                view.setVisibility(View.VISIBLE);
                return;
            }
            // Kind 1, PAR-Q. A null value leaves the recycler hidden and shows a long error toast.
            // Otherwise the list is built with the header first and the questions after it.
            case 1: {
                ParQFragment parQFragment = (ParQFragment) target;
                PARQ11TestData parQTestData = (PARQ11TestData) value;
                ((FrameLayout) parQFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
                // unit works as a flag. It stays null only when nothing was rendered, and that
                // null is what triggers the toast below.
                Unit unit;
                if (parQTestData == null) {
                    unit = null;
                } else {
                    String title = parQFragment.getNavArgs().title;
                    boolean empty = parQTestData.getListQuestion().isEmpty();
                    // The header sits at index 0 and the questions follow from index 1. For
                    // example, 3 questions produce a 4-item list, with the header's empty flag
                    // false. No questions produce a 1-item list holding only the header, with the
                    // empty flag true.
                    ArrayList items = CollectionsKt.arrayListOf(new Object[]{new HealthTestData(title, parQFragment, empty)});
                    items.addAll(parQTestData.getListQuestion());
                    ((RecyclerView) parQFragment._$_findCachedViewById(R.id.recycler_par_q)).setAdapter(
                            new HealthTestAdapter(items, 0));
                    View view = parQFragment._$_findCachedViewById(R.id.recycler_par_q);
                    view.startAnimation(
                            AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_fade_in));
                    view.setVisibility(View.VISIBLE);
                    unit = Unit.INSTANCE;
                }
                if (unit == null) {
                    Toast.makeText(parQFragment.getContext(), R.string.txt_generic_error_message, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Kind 2, Rockport test. This follows the same null-or-render pattern as PAR-Q. The
            // empty flag comes from testData.getTests(), and the result's chart data is placed in
            // the header so the adapter can draw it above the tests.
            case 2: {
                RockportTestFragment rockportTestFragment = (RockportTestFragment) target;
                RockportTestResult rockportTestResult = (RockportTestResult) value;
                ((FrameLayout) rockportTestFragment._$_findCachedViewById(
                        R.id.frame_loading)).setVisibility(View.GONE);
                Unit unit;
                if (rockportTestResult == null) {
                    unit = null;
                } else {
                    String title = rockportTestFragment.getNavArgs().title;
                    boolean empty = rockportTestResult.testData.getTests().isEmpty();
                    LineChartData chartData = rockportTestResult.chartData;
                    HealthTestData healthTestData = new HealthTestData(title, rockportTestFragment, empty, chartData);
                    RecyclerView recyclerRockportTest =
                            (RecyclerView) rockportTestFragment._$_findCachedViewById(R.id.recycler_rockport_test);
                    RockportTestData rockportTestData = rockportTestResult.testData;
                    // MultiTypeAdapter receives the header and the raw test data separately, not a
                    // single flattened list as in the PAR-Q branch.
                    recyclerRockportTest.setAdapter(new MultiTypeAdapter(healthTestData, rockportTestData));
                    View view = rockportTestFragment._$_findCachedViewById(R.id.recycler_rockport_test);
                    view.startAnimation(
                            AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_fade_in));
                    view.setVisibility(View.VISIBLE);
                    unit = Unit.INSTANCE;
                }
                if (unit == null) {
                    Toast.makeText(rockportTestFragment.getContext(), R.string.txt_generic_error_message, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Kind 3, strength test. The first emission creates the adapter and reveals the list.
            // Later non-null emissions rewrite the data of that same adapter, and later null
            // emissions are ignored. The loading frame is hidden only on the first, creating
            // emission.
            case 3: {
                StrengthTestFragment strengthTestFragment = (StrengthTestFragment) target;
                StrengthTestResult strengthTestResult = (StrengthTestResult) value;
                RegionalConfigurationDataSettings regionalConfiguration = strengthTestFragment.getViewModel().settingsRepository.getRegionalConfiguration();
                String title = strengthTestFragment.getNavArgs().title;
                ArrayList<StrengthTestDataItem> items;
                boolean empty;
                // empty is true when the result is null or its items list is null, and otherwise
                // reflects items.isEmpty(). For example, a result holding 5 items gives empty =
                // false.
                if (strengthTestResult != null && (items = strengthTestResult.items) != null) {
                    empty = items.isEmpty();
                } else {
                    empty = true;
                }
                LineChartData chartData = strengthTestResult == null ? null : strengthTestResult.chartData;
                HeaderTestData headerData = new HeaderTestData<>(title, strengthTestFragment, empty, chartData);
                StrengthTestAdapter strengthTestAdapter = strengthTestFragment.getAdapter();
                if (strengthTestAdapter == null) {
                    // Imperial units are chosen whenever the regional centimetre label is anything
                    // other than exactly "cm". For example, "cm" gives false, "in" gives true, and
                    // a null label also gives true, because Objects.equals tolerates null.
                    boolean useImperial = !Objects.equals(regionalConfiguration.getCentimetersText(), "cm");
                    String kilogramsText = regionalConfiguration.getKilogramsText();
                    // The unit flag, the kilogram label and the header are fixed when the adapter
                    // is created. Later emissions update the data only, so a change to the
                    // regional configuration does not reach an existing adapter.
                    strengthTestFragment.setAdapter(new StrengthTestAdapter(useImperial, kilogramsText, headerData, strengthTestResult));
                    ((RecyclerView) strengthTestFragment._$_findCachedViewById(
                            R.id.recycler_strength_info)).setAdapter(
                            strengthTestFragment.getAdapter());
                    ((FrameLayout) strengthTestFragment._$_findCachedViewById(
                            R.id.frame_loading)).setVisibility(View.GONE);
                    View view = strengthTestFragment._$_findCachedViewById(
                            R.id.recycler_strength_info);
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_fade_in));
                    view.setVisibility(View.VISIBLE);
                } else if (strengthTestResult != null) {
                    // Refresh the existing adapter's data in place
                    StrengthTestResult current = strengthTestAdapter.data;
                    // Clearing before addAll makes the adapter's list end up equal to the incoming
                    // items rather than growing with each emission. addAll below requires
                    // strengthTestResult.items to be non-null.
                    if (current != null) {
                        ArrayList<StrengthTestDataItem> currentItems = current.items;
                        if (currentItems != null) {
                            currentItems.clear();
                        }
                    }
                    StrengthTestResult current2 = strengthTestAdapter.data;
                    if (current2 != null) {
                        ArrayList<StrengthTestDataItem> currentItems = current2.items;
                        if (currentItems != null) {
                            currentItems.addAll(strengthTestResult.items);
                        }
                    }
                    // Headers, title and chart data are replaced by reference on the adapter's
                    // existing data object. The adapter keeps the same data instance and only sees
                    // the new values after the notify call below.
                    StrengthTestResult current3 = strengthTestAdapter.data;
                    if (current3 != null) {
                        current3.headers = strengthTestResult.headers;
                    }
                    StrengthTestResult current4 = strengthTestAdapter.data;
                    if (current4 != null) {
                        current4.title = strengthTestResult.title;
                    }
                    StrengthTestResult current5 = strengthTestAdapter.data;
                    if (current5 != null) {
                        current5.chartData = strengthTestResult.chartData;
                    }
                    // A full rebind, with no per-item diff. Every row, including the header, is
                    // redrawn from the mutated data.
                    strengthTestAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 4: {
                TracingFragment tracingFragment = (TracingFragment) target;
                DownloadTestData downloadTestData = (DownloadTestData) value;
                ((FrameLayout) tracingFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
                String title = tracingFragment.getNavArgs().title;
                boolean empty = downloadTestData == null || downloadTestData.isEmpty();
                HealthTestData healthTestData = new HealthTestData(title, tracingFragment, empty);
                RecyclerView recyclerTracing = (RecyclerView) tracingFragment._$_findCachedViewById(R.id.recycler_tracing);
                TracingClickListener clickListener = new TracingClickListener(tracingFragment);
                recyclerTracing.setAdapter(new MixedListAdapter(healthTestData, downloadTestData, clickListener));
                View view = tracingFragment._$_findCachedViewById(R.id.recycler_tracing);
                view.startAnimation(
                        AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_fade_in));
                view.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                // Kind 5. If the adapter does not exist yet, the emission is dropped. centers must
                // be non-null and hold only CentersToRegisterItem.
                CenterSelectorFragment centerSelectorFragment = (CenterSelectorFragment) target;
                List centers = (List) value;
                FragmentHelper centersAdapter = centerSelectorFragment.centersAdapter;
                if (centersAdapter != null) {
                    // The centers adapter's item list is replaced wholesale, so centers that are
                    // no longer present vanish.
                    centersAdapter.items.clear();
                    centersAdapter.items.addAll(centers);
                    // Is the previously selected center still in the list?
                    boolean selectedStillListed = false;
                    // An empty list skips the scan, so the selection is treated as lost.
                    if (!centers.isEmpty()) {
                        Iterator it = centers.iterator();
                        while (it.hasNext()) {
                            if (((CentersToRegisterItem) it.next()).getId() == centersAdapter.selectedId) {
                                selectedStillListed = true;
                                break;
                            }
                        }
                    }
                    // A lost selection resets both position and id to -1 and tells the listener
                    // that nothing is selected. For example, with selectedId 7 and new ids [3, 9],
                    // the listener gets null. While the id is -1 and no center has id -1, every
                    // emission repeats that null callback.
                    if (!selectedStillListed) {
                        centersAdapter.selectedPosition = -1;
                        centersAdapter.selectedId = -1;
                        centersAdapter.listener.onCenterSelected(null);
                    } else {
                        // The earlier scan already found a center with this id, so matches is not
                        // empty here. Only its first element is used. For example, with selectedId
                        // 7 and ids [3, 7, 9], selectedPosition becomes 1.
                        ArrayList matches = new ArrayList<>();
                        Iterator it = centers.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (((CentersToRegisterItem) next).getId() == centersAdapter.selectedId) {
                                matches.add(next);
                            }
                        }
                        if (!matches.isEmpty()) {
                            centersAdapter.selectedPosition = centers.indexOf(matches.get(0));
                        }
                    }
                    // One rebind covers both the new items and the possibly moved selection.
                    centersAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 6: {
                AccountSelectorFragment accountSelectorFragment = (AccountSelectorFragment) target;
                OnboardingStep onboardingStep = (OnboardingStep) value;
                // Maps the step to a small code: PASSWORD 1, TERMS_CONDITIONS 2, INDUCTION 3,
                // VERIFY_EMAIl 4, HOME 5. Any other constant gives 0 and null gives -1, and both
                // of those end in the error toast.
                int ordinal = onboardingStep == null ? -1 : switch (onboardingStep) { case PASSWORD -> 1; case TERMS_CONDITIONS -> 2; case INDUCTION -> 3; case VERIFY_EMAIl -> 4; case HOME -> 5; default -> 0; };
                if (ordinal == 1) {
                    NavController navController = accountSelectorFragment.getNavController();
                    ActionOnlyNavDirections directions = new ActionOnlyNavDirections(R.id.action_to_create_new_password_graph);
                    NavDestination navDestination = navController.getCurrentDestination();
                    // NavController.navigate throws when the current destination has no such
                    // action. The check skips navigation instead, for example when the fragment is
                    // no longer the current destination or the step is emitted twice.
                    if (navDestination != null && navDestination.getAction(
                            R.id.action_to_create_new_password_graph) != null) {
                        navController.navigate(directions);
                    }
                } else if (ordinal == 2) {
                    NavController navController = accountSelectorFragment.getNavController();
                    ActionOnlyNavDirections directions = new ActionOnlyNavDirections(R.id.action_to_terms_conditions_graph);
                    NavDestination navDestination = navController.getCurrentDestination();
                    if (navDestination != null &&
                            navDestination.getAction(R.id.action_to_terms_conditions_graph) != null) {
                        navController.navigate(directions);
                    }
                } else if (ordinal == 3) {
                    NavController navController = accountSelectorFragment.getNavController();
                    ActionOnlyNavDirections directions = new ActionOnlyNavDirections(R.id.action_to_induction_graph);
                    NavDestination navDestination = navController.getCurrentDestination();
                    if (navDestination != null &&
                            navDestination.getAction(R.id.action_to_induction_graph) != null) {
                        navController.navigate(directions);
                    }
                    // Steps 3 and 4 finish the activity through requireActivity, which throws if
                    // the fragment is detached. The HOME step below uses getActivity and skips
                    // finishing when it is null.
                    accountSelectorFragment.requireActivity().finish();
                } else if (ordinal == 4) {
                    NavController navController = accountSelectorFragment.getNavController();
                    ActionOnlyNavDirections directions = new ActionOnlyNavDirections(R.id.action_to_sign_up_verify_email);
                    NavDestination navDestination = navController.getCurrentDestination();
                    if (navDestination != null &&
                            navDestination.getAction(R.id.action_to_sign_up_verify_email) != null) {
                        navController.navigate(directions);
                    }
                    accountSelectorFragment.requireActivity().finish();
                } else if (ordinal != 5) {
                    Toast.makeText(accountSelectorFragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show();
                } else {
                    NavController navController = accountSelectorFragment.getNavController();
                    ActionOnlyNavDirections directions = new ActionOnlyNavDirections(R.id.action_to_homeActivity);
                    NavDestination navDestination = navController.getCurrentDestination();
                    if (navDestination != null &&
                            navDestination.getAction(directions.getActionId()) != null) {
                        navController.navigate(directions);
                    }
                    Activity activity = accountSelectorFragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // Runs after every step, including the error toast and a null step, so the loading
                // dialog is closed whatever the outcome.
                accountSelectorFragment.getLoadingDialog().dismiss();
                return;
            }
            case 7: {
                // Kind 7, sign-up terms. The loading dialog is dismissed first on both paths.
                // Success broadcasts an intent, navigates to email verification and finishes the
                // activity. Failure shows an error result screen.
                SignUpTermsConditionsFragment signUpTermsConditionsFragment = (SignUpTermsConditionsFragment) target;
                Boolean success = (Boolean) value;
                CenterViewModel loadingDialog = signUpTermsConditionsFragment.getLoadingDialog();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (success.booleanValue()) {
                    Context context = signUpTermsConditionsFragment.getContext();
                    if (context != null) {
                        // Broadcast with the literal action string before navigating and
                        // finishing. Receivers registered for that action string get it, and no
                        // broadcast is sent if the context is already null.
                        context.sendBroadcast(new Intent("com.Intelinova.TgApp.NAV_TO_HOME"));
                    }
                    NavController navController = signUpTermsConditionsFragment.getNavController();
                    ActionOnlyNavDirections directions = new ActionOnlyNavDirections(R.id.action_to_sign_up_verify_email);
                    NavDestination navDestination = navController.getCurrentDestination();
                    if (navDestination != null &&
                            navDestination.getAction(R.id.action_to_sign_up_verify_email) != null) {
                        navController.navigate(directions);
                    }
                    Activity activity = signUpTermsConditionsFragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    String title = signUpTermsConditionsFragment.getString(R.string.txt_ops);
                    String subtitle = signUpTermsConditionsFragment.getString(R.string.txt_something_didnt_go_well);
                    TypeResultScreen typeResultScreen = TypeResultScreen.DOUBLE_TEXT;
                    LevelResultScreen levelResultScreen = LevelResultScreen.ERROR;
                    String text1 = signUpTermsConditionsFragment.getString(R.string.txt_not_create_account);
                    String text2 = signUpTermsConditionsFragment.getString(R.string.msg_remember_connection_status);
                    String buttonText = signUpTermsConditionsFragment.getString(R.string.btn_txt_try_again);
                    SignUpRetryListener retryListener = new SignUpRetryListener(signUpTermsConditionsFragment);
                    // The positional constructor receives the title, the subtitle, two body texts,
                    // the button text, a true flag, the type, the level and the retry listener.
                    // All other slots are null, so the result screen's retry button calls back
                    // into this fragment through SignUpRetryListener.
                    ResultData resultData = new ResultData(title, subtitle, text1, text2, null, buttonText, null, null, null, null, null, null, null, null, null, true, typeResultScreen, levelResultScreen, null, retryListener, null, null, null);
                    ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                    resultScreenFragment.resultData = resultData;
                    resultScreenFragment.show(signUpTermsConditionsFragment.getChildFragmentManager(), "ERROR_SIGN_UP_DIALOG");
                }
                return;
            }
            case 8: {
                // Kind 8. On success the listener is notified before the dialog is dismissed, so
                // it runs while the dialog is still showing. On failure only a short toast
                // appears, and the dialog stays open for another attempt.
                ActionDialogFragment actionDialogFragment = (ActionDialogFragment) target;
                Boolean success = (Boolean) value;
                if (success.booleanValue()) {
                    ActionDialogFragment.Listener listener = actionDialogFragment.listener;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    actionDialogFragment.dismiss();
                } else {
                    Toast.makeText(actionDialogFragment.getContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 9: {
                // Kind 9, profile photo upload. The activity finishes on both paths. A URL returns
                // RESULT_OK with the parsed URI as the intent data, and null returns
                // RESULT_CANCELED with no data.
                EditPhotoProfileActivity editPhotoProfileActivity = (EditPhotoProfileActivity) target;
                String photoUrl = (String) value;
                ((ProgressBar) editPhotoProfileActivity._$_findCachedViewById(
                        R.id.progressBar_loading)).setVisibility(View.INVISIBLE);
                Unit unit;
                if (photoUrl == null) {
                    unit = null;
                } else {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(photoUrl));
                    editPhotoProfileActivity.setResult(Activity.RESULT_OK, intent);
                    editPhotoProfileActivity.finish();
                    unit = Unit.INSTANCE;
                }
                if (unit == null) {
                    editPhotoProfileActivity.setResult(Activity.RESULT_CANCELED);
                    editPhotoProfileActivity.finish();
                }
                return;
            }
            case 11: {
                // Kind 11, QR read result. Both outcomes build the same double-text result screen
                // and differ only in strings, level, action and dialog tag.
                QrPresenter qrPresenter = (QrPresenter) target;
                Boolean success = (Boolean) value;
                if (success.booleanValue()) {
                    String title = qrPresenter.getString(R.string.txt_congratulations);
                    String subtitle = qrPresenter.getString(R.string.txt_read_correct);
                    TypeResultScreen typeResultScreen = TypeResultScreen.DOUBLE_TEXT;
                    LevelResultScreen levelResultScreen = LevelResultScreen.SUCCESS;
                    String text1 = qrPresenter.getString(R.string.txt_read_qr_success);
                    String text2 = qrPresenter.getString(R.string.txt_data_added);
                    String buttonText = qrPresenter.getString(R.string.btn_txt_it_is_understood);
                    ResultData resultData = new ResultData(title, subtitle, text1, text2, null, buttonText, null, null, null, null, null, null,
                            null, null, null, true, typeResultScreen, levelResultScreen, null, null, null, null, null);
                    // One QrSuccessAction serves as both the close action and the first button
                    // listener, so dismissing the screen and pressing its button lead to the same
                    // behaviour.
                    QrSuccessAction successAction = new QrSuccessAction(qrPresenter);
                    resultData.setCloseAction(successAction);
                    resultData.setListener1(successAction);
                    ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                    resultScreenFragment.resultData = resultData;
                    resultScreenFragment.show(qrPresenter.getChildFragmentManager(), "QR SUCCESS DIALOG");
                } else {
                    String title = qrPresenter.getString(R.string.txt_ops);
                    String subtitle = qrPresenter.getString(R.string.txt_something_didnt_go_well);
                    TypeResultScreen typeResultScreen = TypeResultScreen.DOUBLE_TEXT;
                    LevelResultScreen levelResultScreen = LevelResultScreen.ERROR;
                    String text1 = qrPresenter.getString(R.string.txt_read_qr_error);
                    String text2 = qrPresenter.getString(R.string.txt_cant_reservation_message);
                    String buttonText = qrPresenter.getString(R.string.btn_txt_try_again);
                    ResultData resultData = new ResultData(title, subtitle, text1, text2, null, buttonText, null, null, null, null, null, null,
                            null, null, null, true, typeResultScreen, levelResultScreen, null, null, null, null, null);
                    // The error path uses the same sharing with QrErrorAction, so closing the
                    // error screen and pressing retry trigger the same action.
                    QrErrorAction errorAction = new QrErrorAction(qrPresenter);
                    resultData.setCloseAction(errorAction);
                    resultData.setListener1(errorAction);
                    ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                    resultScreenFragment.resultData = resultData;
                    resultScreenFragment.show(qrPresenter.getChildFragmentManager(), "QR ERROR DIALOG");
                }
                return;
            }
            case 12: {
                QrFragment qrFragment = (QrFragment) target;
                String qrUrl = (String) value;
                // Falls back to a placeholder drawable when there is no QR image
                if ((qrUrl == null ? null
                        : Glide.with((AppCompatImageView) qrFragment._$_findCachedViewById(R.id.iv_show_qr)).load(qrUrl)
                        .into((AppCompatImageView) qrFragment._$_findCachedViewById(R.id.iv_show_qr))) == null) {
                    ((AppCompatImageView) qrFragment._$_findCachedViewById(R.id.iv_show_qr))
                            .setImageResource(R.drawable.red_gradient_button_style);
                }
                return;
            }
            case 13: {
                // Kind 13. Every emission builds a new MultiTypeAdapter from the questionnaire
                // state and the nav controller, replacing the previous adapter rather than
                // updating it. A null state is passed straight through.
                SelectQuestionnairesFragment selectQuestionnairesFragment = (SelectQuestionnairesFragment) target;
                StateQuestionnaire stateQuestionnaire = (StateQuestionnaire) value;
                NavController navController = selectQuestionnairesFragment.getNavController();
                selectQuestionnairesFragment.setAdapter(new MultiTypeAdapter(stateQuestionnaire, navController));
                ((RecyclerView) selectQuestionnairesFragment._$_findCachedViewById(R.id.rv_select_questionnaires)).setAdapter(selectQuestionnairesFragment.getAdapter());
                ((FrameLayout) selectQuestionnairesFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
                View view = selectQuestionnairesFragment._$_findCachedViewById(R.id.rv_select_questionnaires);
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_fade_in));
                view.setVisibility(View.VISIBLE);
                return;
            }
            case 14: {
                // Kind 14, assistant switch. On success the switch is set from the stored user
                // configuration instead of trusting its current state.
                AssistantConfigFragment assistantConfigFragment = (AssistantConfigFragment) target;
                Boolean success = (Boolean) value;
                CenterViewModel loadingDialog = assistantConfigFragment.centerViewModel;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (success.booleanValue()) {
                    ((SwitchCompat) assistantConfigFragment._$_findCachedViewById(R.id.switch_assistant_config))
                            .setChecked(assistantConfigFragment.getViewModel().configRepository.getUserConfig().isActiveOnBoarding());
                } else {
                    // Revert the switch to its previous state
                    ((SwitchCompat) assistantConfigFragment._$_findCachedViewById(R.id.switch_assistant_config))
                            .setChecked(!((SwitchCompat) assistantConfigFragment._$_findCachedViewById(R.id.switch_assistant_config)).isChecked());
                    Toast.makeText(assistantConfigFragment.getContext(), R.string.txt_generic_error_message, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 15: {
                // Kind 15, password update result. Both outcomes share the RESULT_UPDATE_PASSWORD
                // tag. Only the success screen gets a listener, which serves as both its button
                // and its close action. The error screen sets a retry button text but no listener.
                DataAccessSettingsFragment dataAccessSettingsFragment = (DataAccessSettingsFragment) target;
                Boolean success = (Boolean) value;
                CenterViewModel loadingDialog = dataAccessSettingsFragment.dialogManager;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ResultScreenFragment resultScreenFragment;
                if (success.booleanValue()) {
                    ResultData resultData = new ResultData();
                    resultData.setTitle(dataAccessSettingsFragment.getString(R.string.txt_ready));
                    resultData.setSubtitle(dataAccessSettingsFragment.getString(R.string.txt_password_update_success));
                    resultData.setText1(dataAccessSettingsFragment.getString(R.string.txt_password_update_success_message_1));
                    resultData.setText2(dataAccessSettingsFragment.getString(R.string.txt_password_update_success_message_2));
                    resultData.setType(TypeResultScreen.DOUBLE_TEXT);
                    resultData.setLevel(LevelResultScreen.SUCCESS);
                    PasswordUpdateResultListener resultListener = new PasswordUpdateResultListener(dataAccessSettingsFragment);
                    resultData.setListener1(resultListener);
                    resultData.setCloseAction(resultListener);
                    resultScreenFragment = new ResultScreenFragment();
                    resultScreenFragment.resultData = resultData;
                } else {
                    ResultData resultData = new ResultData();
                    resultData.setTitle(dataAccessSettingsFragment.getString(R.string.txt_ops));
                    resultData.setSubtitle(dataAccessSettingsFragment.getString(R.string.txt_something_didnt_go_well));
                    resultData.setText1(dataAccessSettingsFragment.getString(R.string.txt_password_update_error_message_1));
                    resultData.setText2(dataAccessSettingsFragment.getString(R.string.txt_change_password_error_msg));
                    resultData.setTextButton1(dataAccessSettingsFragment.getString(R.string.btn_txt_try_again));
                    resultData.setType(TypeResultScreen.DOUBLE_TEXT);
                    resultData.setLevel(LevelResultScreen.ERROR);
                    resultScreenFragment = new ResultScreenFragment();
                    resultScreenFragment.resultData = resultData;
                }
                resultScreenFragment.show(dataAccessSettingsFragment.getChildFragmentManager(), "RESULT_UPDATE_PASSWORD");
                return;
            }
            case 16: {
                // Kind 16, data download request. The success screen wires
                // DataDownloadResultListener to both its button and its close action. The error
                // screen sets a retry button text with no listener. Both screens use the same tag.
                DataDownloadSettingsFragment dataDownloadSettingsFragment = (DataDownloadSettingsFragment) target;
                Boolean success = (Boolean) value;
                CenterViewModel loadingDialog = dataDownloadSettingsFragment.dialogManager;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (success.booleanValue()) {
                    ResultData resultData = new ResultData();
                    resultData.setTitle(dataDownloadSettingsFragment.getString(R.string.txt_congratulations));
                    resultData.setSubtitle(dataDownloadSettingsFragment.getString(R.string.txt_your_wish_is_my_command));
                    resultData.setType(TypeResultScreen.DOUBLE_TEXT);
                    resultData.setText1(dataDownloadSettingsFragment.getString(R.string.txt_wishes_body));
                    resultData.setText2(dataDownloadSettingsFragment.getString(R.string.txt_wishes_email_send));
                    resultData.setLevel(LevelResultScreen.SUCCESS);
                    DataDownloadResultListener resultListener = new DataDownloadResultListener(dataDownloadSettingsFragment);
                    resultData.setListener1(resultListener);
                    resultData.setCloseAction(resultListener);
                    ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                    resultScreenFragment.resultData = resultData;
                    resultScreenFragment.show(dataDownloadSettingsFragment.getChildFragmentManager(), "");
                } else {
                    ResultData resultData = new ResultData();
                    resultData.setTitle(dataDownloadSettingsFragment.getString(R.string.txt_ops));
                    resultData.setSubtitle(dataDownloadSettingsFragment.getString(R.string.txt_something_didnt_go_well));
                    resultData.setText1(dataDownloadSettingsFragment.getString(R.string.txt_not_sync_data_weight));
                    resultData.setText2(dataDownloadSettingsFragment.getString(R.string.txt_not_sync_data_weight_msg));
                    resultData.setTextButton1(dataDownloadSettingsFragment.getString(R.string.btn_txt_try_again));
                    resultData.setType(TypeResultScreen.DOUBLE_TEXT);
                    resultData.setLevel(LevelResultScreen.ERROR);
                    ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                    resultScreenFragment.resultData = resultData;
                    resultScreenFragment.show(dataDownloadSettingsFragment.getChildFragmentManager(), "");
                }
                return;
            }
            case 17: {
                // Kind 17, logout. Success broadcasts the sign-off action and then navigates to
                // login if the current destination defines that action. Failure shows an error
                // screen tagged RESULT_LOGOUT.
                MainSettingsFragment mainSettingsFragment = (MainSettingsFragment) target;
                Boolean success = (Boolean) value;
                CenterViewModel loadingDialog = mainSettingsFragment.dialogManager;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (success.booleanValue()) {
                    Activity activity = mainSettingsFragment.getActivity();
                    if (activity != null) {
                        activity.sendBroadcast(new Intent("com.Intelinova.TgApp.SIGN_OFF"));
                    }
                    NavController navController = mainSettingsFragment.navController;
                    ActionOnlyNavDirections directions = new ActionOnlyNavDirections(R.id.action_navigate_login);
                    NavDestination navDestination = navController.getCurrentDestination();
                    if (navDestination != null && navDestination.getAction(R.id.action_navigate_login) != null) {
                        navController.navigate(directions);
                    }
                } else {
                    ResultData resultData = new ResultData();
                    resultData.setTitle(mainSettingsFragment.getString(R.string.txt_ops));
                    resultData.setSubtitle(mainSettingsFragment.getString(R.string.txt_something_didnt_go_well));
                    resultData.setText1("");
                    resultData.setText2(mainSettingsFragment.getString(R.string.txt_password_update_error_message_2));
                    resultData.setTextButton1(mainSettingsFragment.getString(R.string.btn_txt_try_again));
                    resultData.setType(TypeResultScreen.DOUBLE_TEXT);
                    resultData.setLevel(LevelResultScreen.ERROR);
                    ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                    resultScreenFragment.resultData = resultData;
                    resultScreenFragment.show(mainSettingsFragment.getChildFragmentManager(), "RESULT_LOGOUT");
                }
                return;
            }
            case 18: {
                MainShopFragment mainShopFragment = (MainShopFragment) target;
                ShopHighlightsProducts products = (ShopHighlightsProducts) value;
                // The highlights are applied through HighlightsRunnable about 500 ms after the
                // emission, on the main looper. The runnable holds the fragment and the products,
                // and nothing here cancels it if the fragment goes away in the meantime.
                new Handler(Looper.getMainLooper()).postDelayed(new HighlightsRunnable(mainShopFragment, products), 500L);
                return;
            }
            case 19: {
                // Kind 19. A false value shows the add button again and opens a retry result
                // screen with no listener. A true value finishes the activity. A null value, or
                // true with no activity, falls through to the add button plus a short toast.
                AddOrReplaceActivityDetailFragment activityDetailFragment = (AddOrReplaceActivityDetailFragment) target;
                Boolean success = (Boolean) value;
                Unit unit;
                if (success != null) {
                    // A false value is handled completely here, so unit becomes non-null and the
                    // generic toast below is skipped.
                    if (!success) {
                        activityDetailFragment.showAddButton();
                        FragmentManager childFragmentManager = activityDetailFragment.getChildFragmentManager();
                        Context context = activityDetailFragment.requireContext();
                        String title = context.getString(R.string.txt_ops);
                        String subtitle = context.getString(R.string.txt_something_didnt_go_well);
                        String text1 = context.getString(R.string.msg_impossible_to_perform_the_action);
                        String text2 = context.getString(R.string.txt_password_update_error_message_2);
                        String buttonText = context.getString(R.string.btn_txt_try_again);
                        LevelResultScreen levelResultScreen = LevelResultScreen.ERROR;
                        TypeResultScreen typeResultScreen = TypeResultScreen.DOUBLE_TEXT;
                        ResultData resultData = new ResultData(title, subtitle, text1, text2, null, buttonText, null,
                                null, null, null, null, null, null, null, null, true, typeResultScreen, levelResultScreen, null, null,
                                null, null, null);
                        ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                        resultScreenFragment.resultData = resultData;
                        resultScreenFragment.show(childFragmentManager, "TRY_AGAIN_DIALOG");
                        unit = Unit.INSTANCE;
                    } else {
                        Activity activity = activityDetailFragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                            unit = Unit.INSTANCE;
                        } else {
                            unit = null;
                        }
                    }
                } else {
                    unit = null;
                }
                if (unit == null) {
                    activityDetailFragment.showAddButton();
                    Toast.makeText(activityDetailFragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 20: {
                // Kind 20 is the same as kind 19, except that the loading frame is hidden up front
                // and showAddButton is never called on any path.
                AddOrReplaceExerciseDetailFragment exerciseDetailFragment = (AddOrReplaceExerciseDetailFragment) target;
                Boolean success = (Boolean) value;
                ((FrameLayout) exerciseDetailFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.GONE);
                Unit unit;
                if (success != null) {
                    if (!success) {
                        FragmentManager childFragmentManager = exerciseDetailFragment.getChildFragmentManager();
                        Context context = exerciseDetailFragment.requireContext();
                        String title = context.getString(R.string.txt_ops);
                        String subtitle = context.getString(R.string.txt_something_didnt_go_well);
                        String text1 = context.getString(R.string.msg_impossible_to_perform_the_action);
                        String text2 = context.getString(R.string.txt_password_update_error_message_2);
                        String buttonText = context.getString(R.string.btn_txt_try_again);
                        LevelResultScreen levelResultScreen = LevelResultScreen.ERROR;
                        TypeResultScreen typeResultScreen = TypeResultScreen.DOUBLE_TEXT;
                        ResultData resultData = new ResultData(title, subtitle, text1, text2, null, buttonText, null,
                                null, null, null, null, null, null, null, null, true, typeResultScreen, levelResultScreen, null, null,
                                null, null, null);
                        ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                        resultScreenFragment.resultData = resultData;
                        resultScreenFragment.show(childFragmentManager, "TRY_AGAIN_DIALOG");
                        unit = Unit.INSTANCE;
                    } else {
                        Activity activity = exerciseDetailFragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                            unit = Unit.INSTANCE;
                        } else {
                            unit = null;
                        }
                    }
                } else {
                    unit = null;
                }
                if (unit == null) {
                    Toast.makeText(exerciseDetailFragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 21: {
                // Kind 21 repeats kind 19 exactly for the sport detail screen, including restoring
                // the add button on both the false path and the fallback path.
                AddOrReplaceSportDetailFragment sportDetailFragment = (AddOrReplaceSportDetailFragment) target;
                Boolean success = (Boolean) value;
                Unit unit;
                if (success != null) {
                    if (!success) {
                        sportDetailFragment.showAddButton();
                        FragmentManager childFragmentManager = sportDetailFragment.getChildFragmentManager();
                        Context context = sportDetailFragment.requireContext();
                        String title = context.getString(R.string.txt_ops);
                        String subtitle = context.getString(R.string.txt_something_didnt_go_well);
                        String text1 = context.getString(R.string.msg_impossible_to_perform_the_action);
                        String text2 = context.getString(R.string.txt_password_update_error_message_2);
                        String buttonText = context.getString(R.string.btn_txt_try_again);
                        LevelResultScreen levelResultScreen = LevelResultScreen.ERROR;
                        TypeResultScreen typeResultScreen = TypeResultScreen.DOUBLE_TEXT;
                        ResultData resultData = new ResultData(title, subtitle, text1, text2, null, buttonText, null,
                                null, null, null, null, null, null, null, null, true, typeResultScreen, levelResultScreen, null, null,
                                null, null, null);
                        ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                        resultScreenFragment.resultData = resultData;
                        resultScreenFragment.show(childFragmentManager, "TRY_AGAIN_DIALOG");
                        unit = Unit.INSTANCE;
                    } else {
                        Activity activity = sportDetailFragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                            unit = Unit.INSTANCE;
                        } else {
                            unit = null;
                        }
                    }
                } else {
                    unit = null;
                }
                if (unit == null) {
                    sportDetailFragment.showAddButton();
                    Toast.makeText(sportDetailFragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 22:
                // Kind 22 goes to the session-history helper, which also casts target to
                // HistoricalSessionsFragment.
                showSessionHistory((HistoricalSessionsList) value);
                return;
            case 23: {
                // Kind 23 ignores the emitted value. Any emission triggers a back press on the
                // hosting activity, and nothing happens once the fragment is detached.
                Fragment fragment = (VirtualClassesDetailsFragment) target;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            default:
                // Only kind 24 is meant to arrive here. Every other kind without a case also lands
                // on this line.
                showWalletData((WalletData) value);
                return;
        }
    }

    /**
     * Tab strategy for the kind 10 (QrActivity) instance. Each tab takes its label from the first
     * element of the pair at the same index in the activity's tab items, so position must be
     * within that list.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        QrActivity qrActivity = (QrActivity) this.target;
        tab.setText(qrActivity.getTabItems().get(position).getFirst());
    }

    /**
     * Each constructor sets only the pair of kind and target. The overload chosen at compile time
     * from the argument's static type decides which branch every later callback takes.
     */
    public DispatchObserver(QrPresenter qrPresenter) {
        this.kind = 11;
        this.target = qrPresenter;
    }

    public DispatchObserver(QrFragment qrFragment) {
        this.kind = 12;
        this.target = qrFragment;
    }

    public DispatchObserver(NutritionalAnalysisFragment nutritionalAnalysisFragment) {
        this.kind = 0;
        this.target = nutritionalAnalysisFragment;
    }

    public DispatchObserver(ParQFragment parQFragment) {
        this.kind = 1;
        this.target = parQFragment;
    }

    public DispatchObserver(RockportTestFragment rockportTestFragment) {
        this.kind = 2;
        this.target = rockportTestFragment;
    }

    public DispatchObserver(StrengthTestFragment strengthTestFragment) {
        this.kind = 3;
        this.target = strengthTestFragment;
    }

    public DispatchObserver(TracingFragment tracingFragment) {
        this.kind = 4;
        this.target = tracingFragment;
    }

    public DispatchObserver(AccountSelectorFragment accountSelectorFragment) {
        this.kind = 6;
        this.target = accountSelectorFragment;
    }

    public DispatchObserver(SignUpTermsConditionsFragment signUpTermsConditionsFragment) {
        this.kind = 7;
        this.target = signUpTermsConditionsFragment;
    }

    public DispatchObserver(EditPhotoProfileActivity editPhotoProfileActivity) {
        this.kind = 9;
        this.target = editPhotoProfileActivity;
    }

    public DispatchObserver(QrActivity qrActivity) {
        this.kind = 10;
        this.target = qrActivity;
    }

    public DispatchObserver(SelectQuestionnairesFragment selectQuestionnairesFragment) {
        this.kind = 13;
        this.target = selectQuestionnairesFragment;
    }

    public DispatchObserver(AssistantConfigFragment assistantConfigFragment) {
        this.kind = 14;
        this.target = assistantConfigFragment;
    }

    public DispatchObserver(DataAccessSettingsFragment dataAccessSettingsFragment) {
        this.kind = 15;
        this.target = dataAccessSettingsFragment;
    }

    public DispatchObserver(DataDownloadSettingsFragment dataDownloadSettingsFragment) {
        this.kind = 16;
        this.target = dataDownloadSettingsFragment;
    }

    public DispatchObserver(MainSettingsFragment mainSettingsFragment) {
        this.kind = 17;
        this.target = mainSettingsFragment;
    }

    public DispatchObserver(MainShopFragment mainShopFragment) {
        this.kind = 18;
        this.target = mainShopFragment;
    }

    public DispatchObserver(AddOrReplaceActivityDetailFragment addOrReplaceActivityDetailFragment) {
        this.kind = 19;
        this.target = addOrReplaceActivityDetailFragment;
    }

    public DispatchObserver(AddOrReplaceExerciseDetailFragment addOrReplaceExerciseDetailFragment) {
        this.kind = 20;
        this.target = addOrReplaceExerciseDetailFragment;
    }

    public DispatchObserver(AddOrReplaceSportDetailFragment addOrReplaceSportDetailFragment) {
        this.kind = 21;
        this.target = addOrReplaceSportDetailFragment;
    }

    public DispatchObserver(HistoricalSessionsFragment historicalSessionsFragment) {
        this.kind = 22;
        this.target = historicalSessionsFragment;
    }

    public DispatchObserver(VirtualClassesDetailsFragment virtualClassesDetailsFragment) {
        this.kind = 23;
        this.target = virtualClassesDetailsFragment;
    }

    /**
     * Kind 26, used through create. The listener is stored unchanged and cast back in create.
     */
    public DispatchObserver(EventListener eventListener) {
        this.kind = 26;
        this.target = eventListener;
    }

    /**
     * Chosen only when the argument's static type matches none of the more specific constructors.
     * It gives kind 25, whose stored object is useful only through getValue.
     */
    public DispatchObserver(Object value) {
        this.kind = 25;
        this.target = value;
    }

    public DispatchObserver(CenterSelectorFragment centerSelectorFragment) {
        this.kind = 5;
        this.target = centerSelectorFragment;
    }

    public DispatchObserver(ActionDialogFragment actionDialogFragment) {
        this.kind = 8;
        this.target = actionDialogFragment;
    }

    /**
     * OkHttp factory for the kind 26 instance.
     */
    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        // Every call gets the same wrapped listener
        return (EventListener) this.target;
    }

    /**
     * Kind 24 has no case of its own in onChanged. It is served by the default branch, which calls
     * showWalletData.
     */
    public DispatchObserver(WalletFragment walletFragment) {
        this.kind = 24;
        this.target = walletFragment;
    }
}
