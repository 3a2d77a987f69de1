/*
 * Routes clicks from many unrelated screens through one View.OnClickListener class. Each
 * constructor takes one target type and fixes an int kind. onClick switches on that kind, casts
 * target back to the type its constructor took, and runs that screen's action. The actions include
 * opening a date picker, dismissing a dialog, going back or finishing an activity, navigating,
 * sending a broadcast, toggling a detail panel, picking a poll rating, logging in a chosen
 * account, or validating a sign-up form. Both fields are final, so an instance's behaviour is
 * fixed when it is built.
 */
package app.ui.click;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.calendaritem.CalendarWeekSelector;
import com.zalnerix.calendaritem.WeekSelector;
import com.zalnerix.chat.ui.components.ToolbarConversationComponent;
import com.zalnerix.common.component.AddElementButton;
import com.zalnerix.common.entities.api.CentersData;
import com.zalnerix.common.entities.api.login.DuplicateAccount;
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem;
import com.zalnerix.common.entities.uimodel.braveVan.BraveVanConfigData;
import com.zalnerix.common.ui.activities.WebViewActivity;
import com.zalnerix.diet.ui.fragments.DietFragment;
import com.zalnerix.health.ui.fragments.WeighFragment;
import com.zalnerix.bravevan.ui.fragments.InductionBookingDetailFragment;
import com.zalnerix.login.fragment.AccountSelectorFragment;
import com.zalnerix.qr.ui.QrActivity;
import com.zalnerix.settings.ui.AssistantConfigFragment;
import com.zalnerix.settings.ui.DeleteAccountSettingsFragment;
import com.zalnerix.settings.ui.NotificationNoticesSettingsFragment;
import com.zalnerix.settings.ui.PersonalInformationSettingsFragment;

import directions.InductionAssistantConfigState;

import diary.AssistantConfigComponent;
import diary.ChatDiaryComponent;
import diary.DietDiaryComponent;
import diary.DiaryBookingComponent;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog.FeeAndCreditsThreeButtonDialog;
import app.dialog.FeeAndCreditsTwoButtonDialog;
import app.dialog.InfoDialogFragment;
import app.dialog.PermissionsDialogFragment;
import app.dialog.SingleSelectorFragment;
import app.dialog.TimeDurationPickerDialog;

import poll.dialog.PollDetailDialog;

import register.RegisterFormFragment;

import login.verify.AccountLoginCoroutine;
import login.verify.AccountSelectorViewModel;
import login.verify.SignUpCoroutine;
import login.verify.SignUpViewModel;

import app.booking.animation.AnimationEndListener;

import app.induction.BookingDetailHolder;

import booking.BookingListFragment;

import poll.PollFragment;
import sheets.PollSheetFragment;

import validation.InputValidator;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Every kind from 0 to 29 is set by exactly one constructor, and each case casts target to that
 * constructor's parameter type, so the cast in onClick matches the stored object.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Held as Object because its type differs per kind. It must only be set together with the
     * matching kind, which the constructors do, or the cast in onClick would throw
     * ClassCastException.
     */
    public final Object target;
    /**
     * Picks the switch branch in onClick. Kind 29 has no case of its own and is handled by the
     * default branch.
     */
    public final int kind;

    /**
     * The clicked view is read only by kind 18, which uses its id to find the tapped star. Every
     * other branch acts on target alone.
     */
    @Override
    public void onClick(View view) {
        switch (kind) {
            // getDaySelected may return null, and then no picker opens. Calendar.MONTH is
            // zero-based, as DatePickerDialog expects, so March passes through as 2 without
            // adjustment. The selector itself is the date-set listener, so the chosen date goes
            // straight back to it.
            case 0: {
                CalendarWeekSelector selector = (CalendarWeekSelector) target;
                Calendar cal = selector.getDaySelected();
                if (cal != null) {
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            selector.getContext(), selector, year, month, dayOfMonth
                    );
                    datePickerDialog.show();
                }
                break;
            }
            // Unlike kind 0, selectedDate is read without a null check, so this branch needs the
            // selector to already hold a date. The result goes to its onDateSetListener field
            // rather than to the selector.
            case 1: {
                WeekSelector selector = (WeekSelector) target;
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        selector.getContext(),
                        selector.onDateSetListener,
                        selector.selectedDate.get(Calendar.YEAR),
                        selector.selectedDate.get(Calendar.MONTH),
                        selector.selectedDate.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.show();
                break;
            }
            // The toolbar listener is optional. When it is unset, the tap is ignored.
            case 2: {
                ToolbarConversationComponent component = (ToolbarConversationComponent) target;
                if (component.toolbarConversationListener != null) {
                    component.toolbarConversationListener.onToolbarClick();
                }
                break;
            }
            // Only the adapter's selectable bookings are cleared. No other fragment state changes.
            case 3: {
                BookingListFragment fragment = (BookingListFragment) target;
                fragment.adapter.clearSelectableBookings();
                break;
            }
            // Forwards the tap unchanged to whatever OnAddClickListener implementation was passed
            // in.
            case 4: {
                AddElementButton.OnAddClickListener listener = (AddElementButton.OnAddClickListener) target;
                listener.onAddClick();
                break;
            }
            case 5: {
                FeeAndCreditsThreeButtonDialog dialog = (FeeAndCreditsThreeButtonDialog) target;
                // Kinds 5 to 10 and 12 all make this same call.
                dialog.dismiss();
                break;
            }
            case 6: {
                FeeAndCreditsTwoButtonDialog dialog = (FeeAndCreditsTwoButtonDialog) target;
                dialog.dismiss();
                break;
            }
            case 7: {
                InfoDialogFragment fragment = (InfoDialogFragment) target;
                fragment.dismiss();
                break;
            }
            case 8: {
                PermissionsDialogFragment fragment = (PermissionsDialogFragment) target;
                fragment.dismiss();
                break;
            }
            case 9: {
                SingleSelectorFragment fragment = (SingleSelectorFragment) target;
                fragment.dismiss();
                break;
            }
            case 10: {
                TimeDurationPickerDialog dialog = (TimeDurationPickerDialog) target;
                dialog.dismiss();
                break;
            }
            // Closes the web view screen by finishing its activity. Kind 25 does the same for the
            // QR screen.
            case 11: {
                WebViewActivity activity = (WebViewActivity) target;
                activity.finish();
                break;
            }
            case 12: {
                PollSheetFragment fragment = (PollSheetFragment) target;
                fragment.dismiss();
                break;
            }
            // Delegates entirely to the poll listener.
            case 13: {
                PollFragment.PollListener listener = (PollFragment.PollListener) target;
                listener.onPollClick();
                break;
            }
            // No navigation happens in this branch. It only sends a broadcast with this action
            // string and no extras, so the effect depends on whatever receiver is registered for
            // that action.
            case 14: {
                ChatDiaryComponent component = (ChatDiaryComponent) target;
                Context context = component.getViewComponent().getContext();
                context.sendBroadcast(new Intent("com.Intelinova.TgApp.NAV_TO_CHAT"));
                break;
            }
            // Works like kind 14 but sends a different action string, again with no extras.
            case 15: {
                DietDiaryComponent component = (DietDiaryComponent) target;
                Context context = component.getViewComponent().getContext();
                context.sendBroadcast(new Intent("com.Intelinova.TgApp.SCROLL_TO_CONTACT"));
                break;
            }
            // A new BraveVanConfigData is built on every click and carried as the navigation
            // argument.
            case 16: {
                AssistantConfigComponent component = (AssistantConfigComponent) target;
                androidx.navigation.NavController navController = component.getNavController();
                InductionAssistantConfigState destination = new InductionAssistantConfigState(new BraveVanConfigData());
                // Navigate only when the current destination knows this action
                androidx.navigation.NavDestination currentDestination = navController.getCurrentDestination();
                // After the first navigate the current destination changes, so a quick second tap
                // finds no such action and does nothing. Without the check, NavController would
                // reject an action unknown to the current destination with an
                // IllegalArgumentException.
                if (currentDestination != null && currentDestination.getAction(destination.getActionId()) != null) {
                    navController.navigate(destination);
                }
                break;
            }
            // Guards by destination id instead of by action. The timetable booking action fires
            // only while main_diary is current, so taps made after leaving that screen are
            // ignored.
            case 17: {
                DiaryBookingComponent component = (DiaryBookingComponent) target;
                androidx.navigation.NavController navController = component.getNavController();
                androidx.navigation.NavDestination currentDestination = navController.getCurrentDestination();
                // getCurrentDestination can be null before a graph is set, so that case is checked
                // first.
                if (currentDestination != null && R.id.main_diary == currentDestination.getId()) {
                    navController.navigate(R.id.nav_to_timetable_booking, null, null);
                }
                break;
            }
            // The stars up to and including the tapped one are filled and the rest are outlined.
            // With five stars and the third tapped, indices 0 and 1 are filled, index 2 matches so
            // selectedStars becomes 2 (zero-based) and is filled, and indices 3 and 4 become
            // outlines. If no star id matches the view, every star is filled and selectedStars
            // keeps its old value.
            case 18: {
                PollDetailDialog dialog = (PollDetailDialog) target;
                // The send button is enabled after the loop on every tap, whether or not a star
                // matched.
                boolean found = false;
                for (int i = 0; i < dialog.getStarViews().size(); i++) {
                    if (found) {
                        dialog.getStarViews().get(i).setImageResource(R.drawable.ic_star_outline);
                    } else {
                        // Once found is true, this comparison is skipped for the remaining stars.
                        if (dialog.getStarViews().get(i).getId() == view.getId()) {
                            dialog.setSelectedStars(i);
                            found = true;
                        }
                        dialog.getStarViews().get(i).setImageResource(R.drawable.ic_star);
                    }
                }
                ((Button) dialog._$_findCachedViewById(R.id.btn_send_poll)).setEnabled(true);
                break;
            }
            // Back is delegated to the hosting activity. A detached fragment returns null here and
            // the click is ignored. Kinds 22, 26, 27, 28 and 29 follow the same pattern.
            case 19: {
                DietFragment fragment = (DietFragment) target;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            // Unlike kind 19, this finishes the activity outright instead of dispatching a back
            // press.
            case 20: {
                WeighFragment fragment = (WeighFragment) target;
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            }
            // Toggles the booking detail panel based on its current visibility. The arrow view is
            // looked up again from itemView for each use.
            case 21: {
                BookingDetailHolder holder = (BookingDetailHolder) target;
                LinearLayout ly_booking_detail_content = (LinearLayout) holder.itemView
                        .findViewById(R.id.ly_booking_detail_content);
                // Collapse path. This branch never sets the visibility itself; the layout is
                // handed to AnimationEndListener, so any hiding happens there once the fade-out
                // ends.
                if (ly_booking_detail_content.getVisibility() == View.VISIBLE) {
                    Animation animation_fade_out = AnimationUtils.loadAnimation(
                            ly_booking_detail_content.getContext(), R.anim.anim_fade_out
                    );
                    animation_fade_out.setAnimationListener(
                            new AnimationEndListener(null, ly_booking_detail_content)
                    );
                    ly_booking_detail_content.startAnimation(animation_fade_out);
                    // The arrow rotates left on collapse and right on expand, so the two
                    // animations mirror each other.
                    Animation animation_rotate_left = AnimationUtils.loadAnimation(
                            holder.itemView
                                    .findViewById(R.id.iv_booking_detail_arrow)
                                    .getContext(),
                            R.anim.anim_rotate_left
                    );
                    holder.itemView
                            .findViewById(R.id.iv_booking_detail_arrow)
                            .startAnimation(animation_rotate_left);
                } else {
                    // Expand path. Visibility is set to VISIBLE right after the fade-in starts, so
                    // the next tap sees VISIBLE and takes the collapse branch.
                    Animation animation_fade_in = AnimationUtils.loadAnimation(
                            ly_booking_detail_content.getContext(), R.anim.anim_fade_in
                    );
                    ly_booking_detail_content.startAnimation(animation_fade_in);
                    ly_booking_detail_content.setVisibility(View.VISIBLE);
                    Animation animation_rotate_right = AnimationUtils.loadAnimation(
                            holder.itemView
                                    .findViewById(R.id.iv_booking_detail_arrow)
                                    .getContext(),
                            R.anim.anim_rotate_right
                    );
                    holder.itemView
                            .findViewById(R.id.iv_booking_detail_arrow)
                            .startAnimation(animation_rotate_right);
                }
                break;
            }
            // Same back-press delegation as kind 19.
            case 22: {
                InductionBookingDetailFragment fragment = (InductionBookingDetailFragment) target;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 23: {
                // Nothing happens until an account has been selected.
                AccountSelectorFragment fragment = (AccountSelectorFragment) target;
                DuplicateAccount duplicateAccount = fragment.getSelectedAccount();
                if (duplicateAccount != null) {
                    // The loading dialog is notified before any view model state changes.
                    fragment.getLoadingDialog().onAccountSelected();
                    AccountSelectorViewModel viewModel = fragment.getViewModel();
                    // store and currentCenter are both set before the launch, so they already hold
                    // the chosen account when the coroutine starts.
                    viewModel.store.setValue(duplicateAccount);
                    // The current center is rebuilt from the duplicate account's own center id and
                    // name.
                    CentersData centersData = new CentersData(
                            duplicateAccount.getCenterId(),
                            duplicateAccount.getCenterName()
                    );
                    viewModel.currentCenter.setValue(centersData);
                    // The login coroutine runs in viewModelScope with default start, so it is
                    // scheduled at once and cancelled when the view model is cleared.
                    BuildersKt.launch(
                            ViewModelKt.getViewModelScope(viewModel),
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT,
                            new AccountLoginCoroutine(viewModel, null)
                    );
                }
                break;
            }
            // Validates email, password and center on every click. All three checks run even when
            // an earlier one fails, so every field's error is refreshed at once. Sign-up starts
            // only if all three pass.
            case 24: {
                RegisterFormFragment fragment = (RegisterFormFragment) target;
                // Both flags start false and turn true only when both fields of a pair pass their
                // format rule and are equal.
                boolean isRepeatEmailValid = false;
                boolean isPassValid = false;
                String email = String.valueOf(
                        ((TextInputEditText) fragment._$_findCachedViewById(R.id.et_sign_up_email)).getText()
                );
                String repeatEmail = String.valueOf(
                        ((TextInputEditText) fragment._$_findCachedViewById(R.id.et_sign_up_repeat_email)).getText()
                );

                Pattern emailPattern = Pattern.compile(
                        "[a-zA-Z0-9._-]+@[a-zA-Z0-9]+[.][a-zA-Z0-9.]{2,}"
                );
                Matcher emailMatcher = emailPattern.matcher(email);
                java.util.regex.MatchResult emailFindResult = !emailMatcher.find(0)
                        ? null
                        : emailMatcher.toMatchResult();
                String emailMatchedResult = emailFindResult != null
                        ? emailFindResult.group()
                        : null;
                // The repeat email is checked only after the first one passes. A bad first email
                // puts error_email on both layouts without looking at the repeat.
                if (emailMatchedResult != null && emailMatchedResult.length() != 0) {
                    Pattern repeatEmailPattern = Pattern.compile(
                            "[a-zA-Z0-9._-]+@[a-zA-Z0-9]+[.][a-zA-Z0-9.]{2,}"
                    );
                    Matcher repeatEmailMatcher = repeatEmailPattern.matcher(repeatEmail);
                    java.util.regex.MatchResult repeatFindResult = !repeatEmailMatcher.find(0)
                            ? null
                            : repeatEmailMatcher.toMatchResult();
                    String repeatMatchedResult = repeatFindResult != null
                            ? repeatFindResult.group()
                            : null;
                    if (repeatMatchedResult != null && repeatMatchedResult.length() != 0) {
                        if (Intrinsics.areEqual(email, repeatEmail)) {
                            ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_email_layout)).setError(null);
                            ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_repeat_email_layout))
                                    .setError(null);
                            isRepeatEmailValid = true;
                        } else {
                            ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_email_layout)).setError(
                                    fragment.getString(R.string.txt_email_do_not_match)
                            );
                            ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_repeat_email_layout))
                                    .setError(fragment.getString(R.string.txt_email_do_not_match));
                        }
                    } else {
                        ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_email_layout)).setError(
                                fragment.getString(R.string.error_email)
                        );
                        ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_repeat_email_layout)).setError(
                                fragment.getString(R.string.error_email)
                        );
                    }
                } else {
                    ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_email_layout)).setError(
                            fragment.getString(R.string.error_email)
                    );
                    ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_repeat_email_layout)).setError(
                            fragment.getString(R.string.error_email)
                    );
                }

                // The password check runs regardless of how the email check went, so password
                // errors show even when the email is wrong.
                String password = String.valueOf(
                        ((TextInputEditText) fragment._$_findCachedViewById(R.id.et_sign_up_pass)).getText()
                );
                String repeatPassword = String.valueOf(
                        ((TextInputEditText) fragment._$_findCachedViewById(R.id.et_sign_up_repeat_pass)).getText()
                );

                // Each field must pass InputValidator's PASSWORD rule before the two are compared.
                // A format failure in either field puts the same format error on both layouts.
                if (new InputValidator<>(InputValidator.PASSWORD).isValid(password) && new InputValidator<>(InputValidator.PASSWORD).isValid(repeatPassword)) {
                    // Equality is only checked once both formats are valid, so the mismatch
                    // message never hides a format error.
                    if (Intrinsics.areEqual(password, repeatPassword)) {
                        ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_pass_layout)).setError(null);
                        ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_repeat_pass_layout)).setError(null);
                        isPassValid = true;
                    } else {
                        ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_pass_layout)).setError(
                                fragment.getString(R.string.txt_passwords_do_not_match)
                        );
                        ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_repeat_pass_layout)).setError(
                                fragment.getString(R.string.txt_passwords_do_not_match)
                        );
                    }
                } else {
                    ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_pass_layout)).setError(
                            fragment.getString(R.string.txt_format_password_not_valid)
                    );
                    ((TextInputLayout) fragment._$_findCachedViewById(R.id.et_sign_up_repeat_pass_layout)).setError(
                            fragment.getString(R.string.txt_format_password_not_valid)
                    );
                }

                ((TextInputLayout) fragment._$_findCachedViewById(R.id.spinner_sign_up_dropdown)).setError(
                        fragment.selectedCenter == null ? fragment.getString(R.string.txt_must_center_selected) : null
                );

                // The center must also be chosen; its dropdown error was set or cleared just above
                // from selectedCenter. The content frame is hidden and the loading frame shown
                // before the coroutine is launched.
                if (isRepeatEmailValid && isPassValid && fragment.selectedCenter != null) {
                    fragment._$_findCachedViewById(R.id.frame_content).setVisibility(View.GONE);
                    fragment._$_findCachedViewById(R.id.frame_loading).setVisibility(View.VISIBLE);
                    SignUpViewModel viewModel = fragment.getSignUpViewModel();
                    CentersToRegisterItem centersToRegisterItem = fragment.selectedCenter;
                    Intrinsics.checkNotNull(centersToRegisterItem);
                    // Only the email and the selected center's public token are passed to
                    // SignUpCoroutine. The passwords are read above only for validation.
                    String centerPublicToken = centersToRegisterItem.getPublicToken();
                    BuildersKt.launch(
                            ViewModelKt.getViewModelScope(viewModel),
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT,
                            new SignUpCoroutine(viewModel, email, centerPublicToken, null)
                    );
                }
                break;
            }
            case 25: {
                // Finishes the QR screen's activity.
                QrActivity activity = (QrActivity) target;
                activity.finish();
                break;
            }
            case 26: {
                AssistantConfigFragment fragment = (AssistantConfigFragment) target;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 27: {
                DeleteAccountSettingsFragment fragment = (DeleteAccountSettingsFragment) target;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 28: {
                NotificationNoticesSettingsFragment fragment = (NotificationNoticesSettingsFragment) target;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            // Kind 29 has no case of its own and ends up here.
            default: {
                PersonalInformationSettingsFragment fragment = (PersonalInformationSettingsFragment) target;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
        }
    }

    /**
     * The constructors are overloaded by target type and listed out of kind order, so find a kind
     * by its assignment rather than by its position.
     */
    public ClickHandler(ChatDiaryComponent target) {
        kind = 14;
        this.target = target;
    }

    public ClickHandler(DietDiaryComponent target) {
        kind = 15;
        this.target = target;
    }

    public ClickHandler(AssistantConfigComponent target) {
        kind = 16;
        this.target = target;
    }

    public ClickHandler(DiaryBookingComponent target) {
        kind = 17;
        this.target = target;
    }

    public ClickHandler(CalendarWeekSelector target) {
        kind = 0;
        this.target = target;
    }

    public ClickHandler(WeekSelector target) {
        kind = 1;
        this.target = target;
    }

    public ClickHandler(ToolbarConversationComponent target) {
        kind = 2;
        this.target = target;
    }

    /**
     * Any OnAddClickListener implementation can be passed, not only a specific screen.
     */
    public ClickHandler(AddElementButton.OnAddClickListener target) {
        kind = 4;
        this.target = target;
    }

    public ClickHandler(WebViewActivity target) {
        kind = 11;
        this.target = target;
    }

    public ClickHandler(DietFragment target) {
        kind = 19;
        this.target = target;
    }

    public ClickHandler(WeighFragment target) {
        kind = 20;
        this.target = target;
    }

    public ClickHandler(InductionBookingDetailFragment target) {
        kind = 22;
        this.target = target;
    }

    public ClickHandler(AccountSelectorFragment target) {
        kind = 23;
        this.target = target;
    }

    public ClickHandler(QrActivity target) {
        kind = 25;
        this.target = target;
    }

    public ClickHandler(AssistantConfigFragment target) {
        kind = 26;
        this.target = target;
    }

    public ClickHandler(DeleteAccountSettingsFragment target) {
        kind = 27;
        this.target = target;
    }

    public ClickHandler(NotificationNoticesSettingsFragment target) {
        kind = 28;
        this.target = target;
    }

    public ClickHandler(PersonalInformationSettingsFragment target) {
        kind = 29;
        this.target = target;
    }

    /**
     * Kind 18 is the only branch that reads the clicked view, so one instance can serve every star
     * and tell them apart by view id.
     */
    public ClickHandler(PollDetailDialog target) {
        kind = 18;
        this.target = target;
    }

    public ClickHandler(BookingListFragment target) {
        kind = 3;
        this.target = target;
    }

    public ClickHandler(RegisterFormFragment target) {
        kind = 24;
        this.target = target;
    }

    public ClickHandler(SingleSelectorFragment target) {
        kind = 9;
        this.target = target;
    }

    public ClickHandler(TimeDurationPickerDialog target) {
        kind = 10;
        this.target = target;
    }

    public ClickHandler(FeeAndCreditsThreeButtonDialog target) {
        kind = 5;
        this.target = target;
    }

    public ClickHandler(FeeAndCreditsTwoButtonDialog target) {
        kind = 6;
        this.target = target;
    }

    public ClickHandler(InfoDialogFragment target) {
        kind = 7;
        this.target = target;
    }

    public ClickHandler(PermissionsDialogFragment target) {
        kind = 8;
        this.target = target;
    }

    /**
     * Kind 21 finds its views through the holder's itemView on every click rather than keeping
     * references.
     */
    public ClickHandler(BookingDetailHolder target) {
        kind = 21;
        this.target = target;
    }

    public ClickHandler(PollSheetFragment target) {
        kind = 12;
        this.target = target;
    }

    /**
     * Pairs a PollListener with kind 13, whose branch just calls onPollClick.
     */
    public ClickHandler(PollFragment.PollListener target) {
        kind = 13;
        this.target = target;
    }
}
