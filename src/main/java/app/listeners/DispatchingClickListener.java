/*
 * Routes button clicks from many screens through one listener class: each constructor stores a
 * target object together with a fixed integer kind, and onClick switches on that kind, casts the
 * target back to the type that constructor accepted and runs that screen's action. The actions are
 * going back or finishing the activity, dismissing a dialog, showing loading views before starting
 * view model work in a coroutine, asking for confirmation before finishing a workout, and
 * navigating within the wallet graph. The two final fields are the only state, and they are set
 * once per constructor. Each case relies on the kind matching the target's type, and only the
 * constructors guarantee that.
 */
package app.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import calendar.RegisterSportActivityType;
import callbacks.ValidateExercisesCallback;
import loading.CenterViewModel;
import kotlin.collections.CollectionsKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.common.entities.api.training.Exercise;
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen;
import com.zalnerix.common.entities.uimodel.commons.ResultData;
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen;
import com.zalnerix.settings.ui.PrivacyPolicyFragment;
import com.zalnerix.settings.ui.TermsOfUseSettingsFragment;
import com.zalnerix.shop.ui.fragments.ShopProductFragment;
import com.zalnerix.elbemex.ui.fragment.MainElbeMexFragment;
import com.zalnerix.training.calendar.fragment.RegisterActivityLogsInCalendarFragment;
import com.zalnerix.training.selftraining.fragment.SelfTrainingExerciseDetailsFragment;
import com.zalnerix.training.selftraining.fragment.SelfTrainingExerciseListFragment;
import com.zalnerix.training.selftraining.fragment.SelfTrainingSessionListFragment;
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceExerciseFragment;
import com.zalnerix.training.trainingsession.fragment.HistoricalSessionsFragment;
import com.zalnerix.training.trainingsession.fragment.SessionsTrainingFragment;
import com.zalnerix.training.trainingsession.fragment.WorkoutFragment;
import com.zalnerix.training.trainingsession.fragment.workoutdetails.WorkoutDetailsFragment;
import com.zalnerix.virtualclasses.ui.fragment.VirtualClassesFragment;
import com.zalnerix.wallet.fragment.WalletFragment;

import coroutines.AppCoroutineScopes;

import dialogs.ListenerDialog;

import app.training.edit.SerieParamsEditor;

import java.util.ArrayList;
import java.util.Iterator;

import shop.ProductViewHolder;

import prompts.WorkoutDialogs;

import app.dialog.ResultScreenFragment;

import rows.SessionGroupRow;

import androidx.lifecycle.ViewModelKt;

import serie.SerieSaveListener;

import typeregister.TypeRegisterArgs;

import shop.BuyFromWebCoroutine;
import viewmodel.ShopProductViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import training.addreplace.AddElementsContinuation;
import training.AddExerciseContinuation;
import training.addreplace.ExerciseViewModel;
import training.ValidateExerciseAction;
import training.addreplace.WorkoutDetailsViewModel;

import walletdata.LoyaltyViewModel;
import walletdata.RedeemPointsCoroutine;

import walletpages.LoyaltyFragment;
import walletpages.PaymentWebFragment;

import workout.details.WorkoutDetailsPageListener;

/**
 * Both fields are final and set only by the constructors, so a listener never changes what it
 * dispatches to after creation.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    // Selects which click handler runs for the stored target.
    public final int kind;
    /**
     * Typed as Object so one class can serve every screen; each switch case casts it back, and the
     * cast succeeds because the matching constructor set the kind.
     */
    public final Object target;

    /**
     * The clicked view is read only in case 16, where its id picks between two buttons; every
     * other case ignores it.
     */
    @Override
    public final void onClick(View view) {
        // Only case 15 reads this flag, and it starts at 1 so that an early break out of the
        // exercise scan leaves it meaning that a pending exercise was found.
        int pendingFound = 1;
        // Kinds 0 to 19 have their own cases; any other value goes to default, and the
        // WalletFragment constructor stores 20 to reach it.
        switch (this.kind) {
            case 0: {
                PrivacyPolicyFragment privacyPolicyFragment = (PrivacyPolicyFragment) this.target;
                // getActivity returns null while the fragment is detached, so the click does
                // nothing then; cases 1, 4 and 13 use the same guard.
                ComponentActivity activity = privacyPolicyFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            }
            case 1: {
                TermsOfUseSettingsFragment termsOfUseSettingsFragment = (TermsOfUseSettingsFragment) this.target;
                ComponentActivity activity = termsOfUseSettingsFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            }
            case 2: {
                ProductViewHolder productViewHolder = (ProductViewHolder) this.target;
                // The holder does no work itself and passes the click on to its delegate.
                productViewHolder.getDelegate().onClick();
                return;
            }
            case 3: {
                ShopProductFragment shopProductFragment = (ShopProductFragment) this.target;
                ((ProgressBar) shopProductFragment._$_findCachedViewById(R.id.progress_buy_from_web)).setVisibility(View.VISIBLE);
                // The progress bar is shown before the purchase starts, and the coroutine runs in
                // viewModelScope, so the view model's lifetime bounds it rather than the view's.
                ShopProductViewModel viewModel = shopProductFragment.getViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuyFromWebCoroutine(viewModel, null));
                return;
            }
            case 4: {
                MainElbeMexFragment mainElbeMexFragment = (MainElbeMexFragment) this.target;
                ComponentActivity activity = mainElbeMexFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            }
            case 5: {
                ListenerDialog listenerDialog = (ListenerDialog) this.target;
                // Closes the dialog that owns this listener, with no other effect.
                listenerDialog.dismissDialog();
                return;
            }
            case 6: {
                RegisterActivityLogsInCalendarFragment registerActivityLogsInCalendarFragment = (RegisterActivityLogsInCalendarFragment) this.target;
                ((FrameLayout) registerActivityLogsInCalendarFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.VISIBLE);
                // Selected sports are saved when the view model type equals TYPE_SPORT, selected
                // activities otherwise. Both share the same data and the same trailing arguments.
                if (TypeRegisterArgs.TYPE_SPORT == registerActivityLogsInCalendarFragment.getViewModel().type) {
                    // CollectionsKt.toList builds a List from the selected sports, so the saver
                    // receives a list instead of the view model's own collection.
                    RegisterSportActivityType.saveSports(registerActivityLogsInCalendarFragment.getRequireActivity(), CollectionsKt.toList(registerActivityLogsInCalendarFragment.elementsViewModel.getElementsSelectedToAddOrReplace().getSportsSelected()), registerActivityLogsInCalendarFragment.getViewModel().data);
                    return;
                } else {
                    RegisterSportActivityType.saveActivities(registerActivityLogsInCalendarFragment.getRequireActivity(), CollectionsKt.toList(registerActivityLogsInCalendarFragment.elementsViewModel.getElementsSelectedToAddOrReplace().getActivitiesSelected()), registerActivityLogsInCalendarFragment.getViewModel().data);
                    return;
                }
            }
            case 7: {
                SerieParamsEditor serieParamsEditor = (SerieParamsEditor) this.target;
                SerieSaveListener serieSaveListener = serieParamsEditor.getSaveListener();
                // With no save listener attached, the press on a non-editable series is ignored.
                if (serieSaveListener != null) {
                    serieSaveListener.onNotEditablePressed();
                    return;
                }
                return;
            }
            case 8: {
                SelfTrainingExerciseDetailsFragment selfTrainingExerciseDetailsFragment = (SelfTrainingExerciseDetailsFragment) this.target;
                ((RecyclerView) selfTrainingExerciseDetailsFragment._$_findCachedViewById(R.id.recycler_self_training_content)).setVisibility(View.GONE);
                ((FrameLayout) selfTrainingExerciseDetailsFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.VISIBLE);
                // The id comes from the exercise passed in the navigation arguments.
                selfTrainingExerciseDetailsFragment.getViewModel().loadExercise(selfTrainingExerciseDetailsFragment.getArgs().exercise.getId());
                return;
            }
            case 9: {
                SelfTrainingExerciseListFragment selfTrainingExerciseListFragment = (SelfTrainingExerciseListFragment) this.target;
                ((RecyclerView) selfTrainingExerciseListFragment._$_findCachedViewById(R.id.recycler_self_training_content)).setVisibility(View.GONE);
                ((FrameLayout) selfTrainingExerciseListFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.VISIBLE);
                // Here the id comes from the arguments' params object instead of an exercise.
                selfTrainingExerciseListFragment.getViewModel().loadExercise(selfTrainingExerciseListFragment.getArgs().getParams().getId());
                return;
            }
            case 10: {
                SelfTrainingSessionListFragment selfTrainingSessionListFragment = (SelfTrainingSessionListFragment) this.target;
                ((RecyclerView) selfTrainingSessionListFragment._$_findCachedViewById(R.id.recycler_self_training_content)).setVisibility(View.GONE);
                ((FrameLayout) selfTrainingSessionListFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.VISIBLE);
                // This case passes the arguments' index to the exercise view model's loader.
                selfTrainingSessionListFragment.getExerciseViewModel().loadExercise(selfTrainingSessionListFragment.getArgs().getIndex());
                return;
            }
            case 11: {
                SessionGroupRow sessionGroupRow = (SessionGroupRow) this.target;
                // Sends the row's exercise together with the second element of its pair, so the
                // listener learns which group in the row was tapped.
                sessionGroupRow.listener.onGroupSelected(sessionGroupRow.exercise, sessionGroupRow.pair.getSecond());
                return;
            }
            case 12: {
                AddOrReplaceExerciseFragment addOrReplaceExerciseFragment = (AddOrReplaceExerciseFragment) this.target;
                FrameLayout frameLayout = (FrameLayout) addOrReplaceExerciseFragment._$_findCachedViewById(R.id.layout_button_add_or_replace);
                // The slide-down animation starts and the layout is set to GONE right after, so
                // the button bar animates out of view while the loading frame replaces the list.
                frameLayout.startAnimation(AnimationUtils.loadAnimation(frameLayout.getContext(), R.anim.anim_bottom_down));
                frameLayout.setVisibility(View.GONE);
                ((RecyclerView) addOrReplaceExerciseFragment._$_findCachedViewById(R.id.recycler_add_replace_exercise)).setVisibility(View.GONE);
                ((FrameLayout) addOrReplaceExerciseFragment._$_findCachedViewById(R.id.frame_loading)).setVisibility(View.VISIBLE);
                // Action 1 adds the single exercise carried in the arguments; any other action
                // value launches the bulk add using the workout header, day and week numbers.
                if (addOrReplaceExerciseFragment.getArgs().getAction() == 1) {
                    ExerciseViewModel viewModel = addOrReplaceExerciseFragment.getViewModel();
                    Exercise exercise = addOrReplaceExerciseFragment.getArgs().getBasicData().getExercise();
                    // Stays null unless launch returns its Job or the catch below sets Unit.
                    Object result = null;
                    if (exercise != null) {
                        try {
                            // launch returns a non-null Job, so a successful start leaves result
                            // non-null and skips the null post below.
                            result = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddExerciseContinuation(viewModel, exercise, null));
                        } catch (Exception unused) {
                            // An exception thrown while starting the coroutine is turned into a
                            // null result state instead of escaping onClick.
                            viewModel.getResultState().setValue(null);
                            result = Unit.INSTANCE;
                        }
                    }
                    // result stays null only when the element has no exercise, so that path posts
                    // null once. The catch posts null itself and sets result to Unit, so
                    // the post is not repeated here.
                    if (result == null) {
                        viewModel.getResultState().setValue(null);
                        return;
                    }
                    return;
                }
                ExerciseViewModel viewModel = addOrReplaceExerciseFragment.getViewModel();
                // The three numbers come from the same basic data and are passed in this order to
                // the bulk-add continuation.
                int idWorkoutHeader = addOrReplaceExerciseFragment.getArgs().getBasicData().getIdWorkoutHeader();
                int numberDay = addOrReplaceExerciseFragment.getArgs().getBasicData().getNumberDay();
                int numberWeek = addOrReplaceExerciseFragment.getArgs().getBasicData().getNumberWeek();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddElementsContinuation(viewModel, idWorkoutHeader, numberDay, numberWeek, null));
                return;
            }
            case 13: {
                HistoricalSessionsFragment historicalSessionsFragment = (HistoricalSessionsFragment) this.target;
                ComponentActivity activity = historicalSessionsFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            }
            case 14: {
                SessionsTrainingFragment sessionsTrainingFragment = (SessionsTrainingFragment) this.target;
                View snackbarView = sessionsTrainingFragment._$_findCachedViewById(R.id.snackbar_training_progress);
                // Same animate-then-GONE pattern as case 12, used here to dismiss the training
                // progress snackbar.
                snackbarView.startAnimation(AnimationUtils.loadAnimation(snackbarView.getContext(), R.anim.anim_bottom_down));
                snackbarView.setVisibility(View.GONE);
                return;
            }
            case 15: {
                WorkoutFragment workoutFragment = (WorkoutFragment) this.target;
                // The event is logged before the pending check, so it is recorded on every tap,
                // whether or not the confirmation dialog follows.
                FirebaseAnalytics.getInstance(workoutFragment.requireContext()).logEvent("Evnt_Btn_Flot_EntrenoDetalle_FinEntreno", null);
                ArrayList<Exercise> exercises = workoutFragment.getViewModel().exercises;
                // Ask before finishing if some exercise is neither completed, validated nor cancelled.
                if (exercises.isEmpty()) {
                    // An empty list finishes at once. Otherwise the scan stops at the first
                    // exercise that is not completed and has a null or empty validation date and
                    // cancellation date, leaving pendingFound at 1. A full pass without that break
                    // clears it to 0.
                    pendingFound = 0;
                } else {
                    // For example, with [completed, not completed but validation date set],
                    // neither item breaks, so hasNext fails and the flag becomes 0 and the workout
                    // finishes. With [not completed, validation "" and cancellation null], the
                    // first item breaks and the flag stays 1.
                    Iterator<Exercise> it = exercises.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            pendingFound = 0;
                            break;
                        }
                        Exercise exercise = it.next();
                        if (!exercise.isCompleted()) {
                            String dateValidation = exercise.getDateValidation();
                            if (dateValidation == null || dateValidation.length() == 0) {
                                String dateCancelation = exercise.getDateCancelation();
                                if (dateCancelation == null || dateCancelation.length() == 0) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (pendingFound != 0) {
                    // A warning-level screen with three buttons lets the user validate everything,
                    // finish without validating, or keep going with the session.
                    TypeResultScreen typeResultScreen = TypeResultScreen.TRIPLE_BUTTON_TEXT;
                    LevelResultScreen levelResultScreen = LevelResultScreen.WARNING;
                    String title = workoutFragment.getString(R.string.txt_warning);
                    String subtitle = workoutFragment.getString(R.string.txt_exercises_not_validated);
                    String text1 = workoutFragment.getString(R.string.txt_want_to_validate_them);
                    String textButton1 = workoutFragment.getString(R.string.txt_answer_validate_all_exercise);
                    String textButton2 = workoutFragment.getString(R.string.txt_answer_finish_without_validating);
                    String textButton3 = workoutFragment.getString(R.string.txt_answer_continue_session);
                    // The callback holds the fragment, so whichever button is chosen can act on
                    // this workout.
                    ValidateExercisesCallback validateExercisesCallback = new ValidateExercisesCallback(workoutFragment);
                    // The arguments are positional; the title, subtitle, text and three button
                    // labels fill the first slots, and true, the screen type, the level and the
                    // callback sit near the end.
                    ResultData resultData = new ResultData(title, subtitle, text1, null, null, textButton1, textButton2, textButton3, null, null, null, null, null, null, null, true, typeResultScreen, levelResultScreen, null, null, null, validateExercisesCallback, null);
                    ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                    // resultData is assigned directly on the new fragment before show, so the
                    // dialog has its content when it is displayed.
                    resultScreenFragment.resultData = resultData;
                    // Shown on the child fragment manager under a fixed tag, which ties the dialog
                    // to the workout fragment.
                    resultScreenFragment.show(workoutFragment.getChildFragmentManager(), "DIALOG_VALIDATE_EXERCISE_TAG");
                    return;
                }
                // Reached only when no exercise is pending, including for an empty list.
                workoutFragment.finishWorkout(false);
                return;
            }
            case 16: {
                WorkoutDetailsFragment workoutDetailsFragment = (WorkoutDetailsFragment) this.target;
                int id = view.getId();
                // One listener serves both buttons, and the view's id picks the branch; a click
                // from any other view does nothing.
                if (id == R.id.btn_canceled) {
                    // Cancelling opens a dialog whose page listener holds the details fragment, so
                    // that listener handles the user's answer.
                    WorkoutDialogs.INSTANCE.showDialog(workoutDetailsFragment.requireContext(), workoutDetailsFragment.getChildFragmentManager(), new WorkoutDetailsPageListener(workoutDetailsFragment));
                } else if (id == R.id.btn_completed) {
                    CenterViewModel centerViewModel = workoutDetailsFragment.centerViewModel;
                    // The center view model is refreshed only when the fragment holds one.
                    if (centerViewModel != null) {
                        centerViewModel.refresh();
                    }
                    FirebaseAnalytics.getInstance(workoutDetailsFragment.requireContext()).logEvent("Evnt_Btn_Flot_EntrenoDetalle_ValidarEjer", null);
                    WorkoutDetailsViewModel viewModel = workoutDetailsFragment.getViewModel();
                    Exercise exercise = workoutDetailsFragment.getArgs().getExercise();
                    // Validation of the exercise from the arguments runs in viewModelScope after
                    // the analytics event is logged.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ValidateExerciseAction(viewModel, exercise, null));
                    return;
                }
                return;
            }
            case 17: {
                VirtualClassesFragment virtualClassesFragment = (VirtualClassesFragment) this.target;
                Activity activity = virtualClassesFragment.getActivity();
                if (activity != null) {
                    // Unlike the back-press cases, this finishes the whole activity.
                    activity.finish();
                    return;
                }
                return;
            }
            case 18: {
                LoyaltyFragment loyaltyFragment = (LoyaltyFragment) this.target;
                FirebaseAnalytics.getInstance(loyaltyFragment.requireContext()).logEvent("Evnt_Btn_LoyaltyScreen_CanjearPuntos", null);
                LoyaltyViewModel viewModel = loyaltyFragment.getViewModel();
                // This launch uses the app-level scope object rather than viewModelScope as the
                // other cases do.
                BuildersKt.launch(AppCoroutineScopes.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RedeemPointsCoroutine(viewModel, null));
                return;
            }
            case 19: {
                PaymentWebFragment paymentWebFragment = (PaymentWebFragment) this.target;
                // A detached fragment has no context, and requireContext below would throw, so the
                // click is ignored until the fragment is attached.
                if (paymentWebFragment.getContext() != null) {
                    NavController navController = paymentWebFragment.navController;
                    Bundle bundle = new Bundle();
                    // The payments URL is formatted from a string resource using the base URL
                    // value and the center id parsed as an int, then passed to the web view under
                    // the URL_CUSTOM key.
                    String paymentsUrl = paymentWebFragment.requireContext().getString(R.string.url_base_payments, paymentWebFragment.getViewModel().urlBase.getValue(), Integer.parseInt(paymentWebFragment.getViewModel().centerId.getValue()));
                    bundle.putString("URL_CUSTOM", paymentsUrl);
                    NavDestination currentDestination = navController.getCurrentDestination();
                    // True only when a current destination exists and it is walletFragment; a
                    // second tap after navigation has already left the wallet finds another
                    // destination and does nothing.
                    if ((currentDestination == null || R.id.walletFragment != currentDestination.getId()) ? false : true) {
                        navController.navigate(R.id.nav_to_webview_payments, bundle, null);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                WalletFragment walletFragment = (WalletFragment) this.target;
                NavController navController = walletFragment.navController;
                NavDestination currentDestination = navController.getCurrentDestination();
                if ((currentDestination == null || R.id.walletFragment != currentDestination.getId()) ? false : true) {
                    // Uses the same wallet-destination guard as case 19, and navigates to the QR
                    // screen without arguments.
                    navController.navigate(R.id.nav_to_qr, null, null);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Each constructor pairs one target type with the case that casts to it; the kind numbers
     * follow the switch, not the constructor order.
     */
    public DispatchingClickListener(SerieParamsEditor serieParamsEditor) {
        this.kind = 7;
        this.target = serieParamsEditor;
    }

    public DispatchingClickListener(PrivacyPolicyFragment privacyPolicyFragment) {
        this.kind = 0;
        this.target = privacyPolicyFragment;
    }

    public DispatchingClickListener(TermsOfUseSettingsFragment termsOfUseSettingsFragment) {
        this.kind = 1;
        this.target = termsOfUseSettingsFragment;
    }

    public DispatchingClickListener(ShopProductFragment shopProductFragment) {
        this.kind = 3;
        this.target = shopProductFragment;
    }

    public DispatchingClickListener(MainElbeMexFragment mainElbeMexFragment) {
        this.kind = 4;
        this.target = mainElbeMexFragment;
    }

    public DispatchingClickListener(RegisterActivityLogsInCalendarFragment registerActivityLogsInCalendarFragment) {
        this.kind = 6;
        this.target = registerActivityLogsInCalendarFragment;
    }

    public DispatchingClickListener(SelfTrainingExerciseDetailsFragment selfTrainingExerciseDetailsFragment) {
        this.kind = 8;
        this.target = selfTrainingExerciseDetailsFragment;
    }

    public DispatchingClickListener(SelfTrainingExerciseListFragment selfTrainingExerciseListFragment) {
        this.kind = 9;
        this.target = selfTrainingExerciseListFragment;
    }

    public DispatchingClickListener(SelfTrainingSessionListFragment selfTrainingSessionListFragment) {
        this.kind = 10;
        this.target = selfTrainingSessionListFragment;
    }

    public DispatchingClickListener(AddOrReplaceExerciseFragment addOrReplaceExerciseFragment) {
        this.kind = 12;
        this.target = addOrReplaceExerciseFragment;
    }

    public DispatchingClickListener(HistoricalSessionsFragment historicalSessionsFragment) {
        this.kind = 13;
        this.target = historicalSessionsFragment;
    }

    public DispatchingClickListener(SessionsTrainingFragment sessionsTrainingFragment) {
        this.kind = 14;
        this.target = sessionsTrainingFragment;
    }

    /**
     * Kind 15 is the finish-workout button, which may show the validation prompt before finishing.
     */
    public DispatchingClickListener(WorkoutFragment workoutFragment) {
        this.kind = 15;
        this.target = workoutFragment;
    }

    /**
     * Kind 16 is shared by the cancel and complete buttons on the details screen, so one instance
     * can be set on both.
     */
    public DispatchingClickListener(WorkoutDetailsFragment workoutDetailsFragment) {
        this.kind = 16;
        this.target = workoutDetailsFragment;
    }

    public DispatchingClickListener(VirtualClassesFragment virtualClassesFragment) {
        this.kind = 17;
        this.target = virtualClassesFragment;
    }

    /**
     * 20 has no case of its own, so this target is handled by the default branch.
     */
    public DispatchingClickListener(WalletFragment walletFragment) {
        this.kind = 20;
        this.target = walletFragment;
    }

    public DispatchingClickListener(ProductViewHolder productViewHolder) {
        this.kind = 2;
        this.target = productViewHolder;
    }

    public DispatchingClickListener(SessionGroupRow sessionGroupRow) {
        this.kind = 11;
        this.target = sessionGroupRow;
    }

    public DispatchingClickListener(LoyaltyFragment loyaltyFragment) {
        this.kind = 18;
        this.target = loyaltyFragment;
    }

    /**
     * Kind 19 opens the payments web view, but only while the wallet is the current destination.
     */
    public DispatchingClickListener(PaymentWebFragment paymentWebFragment) {
        this.kind = 19;
        this.target = paymentWebFragment;
    }

    public DispatchingClickListener(ListenerDialog listenerDialog) {
        this.kind = 5;
        this.target = listenerDialog;
    }
}
