/*
 * Routes clicks from many unrelated screens, list rows and dialogs through one
 * View.OnClickListener class. Each constructor fixes a kind number and stores the two objects it
 * was given, and onClick switches on that number, casts both fields back to the types that
 * constructor took, and runs that screen's action. The link between a constructor and its case is
 * only the shared number, so the kind a constructor sets must stay equal to the case that casts
 * its fields. Several cases check that a screen's field has been set and otherwise throw the same
 * error as an unset Kotlin lateinit property. Any Throwable raised in a case, including the
 * ParseException from the date cases, leaves onClick unchanged through sneakyThrow.
 */
package app.click;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import app.dialog.CommercialAdFragment;
import app.dialog.ConfirmationDialog;
import app.dialog.ConfirmationDialogFragment;
import app.dialog.DialogObligationData;
import app.dialog.InfoDialogFragment;
import app.dialog.ObligationAction;
import app.dialog.SimpleDialogConfirmationData;
import app.dialog.SingleButtonConfirmationDialog;
import app.dialog.SingleButtonDialogCallback;
import app.dialog.DialogConfirmationDataSingleButton;
import app.dialog.TimeDurationPickerDialog;
import app.dialog.TimePickerConfigData;
import app.diet.intake.IntakeMenuListener;
import app.diet.intake.IntakeViewHolder;
import app.healthtest.adapters.StringListener;
import app.healthtest.adapters.WeightUnitListener;
import app.profile.ui.HealthTestDirections;
import app.profile.ui.ProgressProfileFragment;
import app.recycler.MixedListAdapter;
import app.booking.BookingActionListener;
import card.CardCloseListener;
import base.BaseView;
import chat.ChatAudioHolder;
import chat.ChatImageHolder;
import app.chat.ProfessionalHolder;
import components.DiaryComponent;
import diary.DietDiaryComponent;
import dialog.shoporder.OrderByShopDialogFragment;
import app.settings.language.LanguageChangeListener;
import app.click.ActionToNavToDiet;
import notifications.NotificationFragment;
import poll.PollFragment;
import pollviewmodel.PollViewModel;
import qrpages.QrPresenter;
import register.RegisterCenterListener;
import register.RegisterFormFragment;
import shop.HighlightHeaderViewHolder;
import shop.product.ProductViewHolder;
import signup.SelectCenterDialog;
import snackbar.SnackbarFragment;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.center.ui.MainCenterFragment;
import com.zalnerix.common.entities.api.CenterContactData;
import com.zalnerix.common.entities.api.CentersData;
import com.zalnerix.common.entities.api.LanguageDataSettings;
import com.zalnerix.common.entities.api.MenuOption;
import com.zalnerix.common.entities.api.TypeContact;
import com.zalnerix.common.entities.api.diet.DietViewData;
import com.zalnerix.common.entities.api.healthtest.DownloadTestDataItem;
import com.zalnerix.common.entities.api.healthtest.WeightUnitData;
import com.zalnerix.common.entities.api.notifications.PushNotification;
import com.zalnerix.common.entities.api.register.centers.CentersToRegister;
import com.zalnerix.common.entities.api.shop.Product;
import com.zalnerix.common.entities.uimodel.chat.Message;
import com.zalnerix.common.entities.uimodel.chat.ProfessionalForNewChat;
import com.zalnerix.common.entities.uimodel.commons.InfoDataModel;
import com.zalnerix.common.entities.uimodel.diary.DietTodayData;
import com.zalnerix.common.entities.uimodel.healthtest.HealthTestArguments;
import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptions;
import com.zalnerix.common.entities.uimodel.settings.BasculeConfig;
import com.zalnerix.common.entities.uimodel.elbemex.BookingData;
import com.zalnerix.common.utils.ShopOrderType;
import com.zalnerix.diet.ui.fragments.DietFragment;
import com.zalnerix.diet.ui.fragments.GenerateDietFragment;
import com.zalnerix.settings.ui.BasculeConfigFragment;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared click listener; {@code kind} selects which screen's click action runs
 * with the captured {@code target} and {@code argument}.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Picks the case in onClick. The constructors set it to one value from 0 to 29; values 0 to 28
     * have their own case, and 29 is served by the default branch.
     */
    public final int kind;
    /**
     * Typed as Object so one class can hold every pairing; onClick casts it back by kind. In kinds
     * 10, 14, 20, 22 and 27 this field holds the data, config or view, and the object that
     * receives the action is in argument instead.
     */
    public final Object target;
    /**
     * Second captured value, cast back in onClick the same way as target. Some kinds read it
     * before target, so the two fields are not always in receiver and data order.
     */
    public final Object argument;

    /**
     * Kind 0: a click on a center menu entry passes the captured option to the center screen.
     */
    public ClickHandler(MainCenterFragment target, MenuOption argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 1: a click on a contact entry opens the matching outside app, chosen by the entry's
     * contact type.
     */
    public ClickHandler(MainCenterFragment target, CenterContactData argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(ChatImageHolder target, Message argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(ChatAudioHolder target, Message argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(ProfessionalHolder target, ProfessionalForNewChat argument) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 5: the string is handed to the ad fragment's openInBrowser after an analytics event is
     * logged.
     */
    public ClickHandler(CommercialAdFragment target, String argument) {
        this.kind = 5;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(SingleButtonConfirmationDialog target, DialogConfirmationDataSingleButton argument) {
        this.kind = 6;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(ConfirmationDialog target, DialogObligationData argument) {
        this.kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(InfoDialogFragment target, InfoDataModel argument) {
        this.kind = 8;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(ConfirmationDialogFragment target, SimpleDialogConfirmationData argument) {
        this.kind = 9;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 10 stores the config first and the dialog second. Case 10 reads the listener from the
     * config and the three picker values from the dialog's view.
     */
    public ClickHandler(TimePickerConfigData target, TimeDurationPickerDialog argument) {
        this.kind = 10;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(PollFragment target, PollFragment.PollListener argument) {
        this.kind = 11;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(DiaryComponent target, DietTodayData argument) {
        this.kind = 12;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(IntakeMenuListener target, IntakeViewHolder argument) {
        this.kind = 13;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 14 stores the observation text first and the diet screen second. Case 14 skips the
     * dialog when the text is null.
     */
    public ClickHandler(String target, DietFragment argument) {
        this.kind = 14;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(GenerateDietFragment target, String argument) {
        this.kind = 15;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 16: the layout is the card body that opens and closes, and the image is the arrow that
     * rotates with it.
     */
    public ClickHandler(FrameLayout target, ImageView argument) {
        this.kind = 16;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(StringListener target, DownloadTestDataItem argument) {
        this.kind = 17;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(WeightUnitListener target, WeightUnitData argument) {
        this.kind = 18;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(BookingActionListener target, BookingData argument) {
        this.kind = 19;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 20 stores the center list first and the register form second. The form later receives
     * the chosen center.
     */
    public ClickHandler(CentersToRegister target, RegisterFormFragment argument) {
        this.kind = 20;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(NotificationFragment target, PushNotification argument) {
        this.kind = 21;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 22 stores the snackbar view first and the fragment second. Case 22 hides the view and
     * then notifies the fragment's view model.
     */
    public ClickHandler(View target, SnackbarFragment argument) {
        this.kind = 22;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(ProgressProfileFragment target, ProgressProfileOptions argument) {
        this.kind = 23;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(QrPresenter target, FragmentActivity argument) {
        this.kind = 24;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(BasculeConfigFragment target, BasculeConfig argument) {
        this.kind = 25;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(LanguageChangeListener target, LanguageDataSettings argument) {
        this.kind = 26;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 27 stores the current shop order first, and it may be null. A null order means nothing
     * is applied yet, and the click then opens the order picker.
     */
    public ClickHandler(ShopOrderType target, HighlightHeaderViewHolder argument) {
        this.kind = 27;
        this.target = target;
        this.argument = argument;
    }

    public ClickHandler(MixedListAdapter target, Product argument) {
        this.kind = 28;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 29: only the pair's first element is used, and it is cast to Product.
     */
    public ClickHandler(ProductViewHolder target, Pair argument) {
        this.kind = 29;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The clicked view is not read. Every input comes from the fields captured at construction, so
     * one instance always repeats the same action.
     */
    @Override
    public final void onClick(View view) {
        // The catch only hands the Throwable to sneakyThrow, which throws the same object again.
        // Nothing is swallowed: a failed cast, a null dereference or a ParseException still
        // reaches the caller of onClick.
        try {
            switch(this.kind) {
                case 0: {
                    MainCenterFragment target = (MainCenterFragment)this.target;
                    MenuOption argument = (MenuOption)this.argument;

                    target.openMenuOption(argument);

                    break;
                }
                case 1: {
                    MainCenterFragment target = (MainCenterFragment)this.target;
                    CenterContactData argument = (CenterContactData)this.argument;

                    // The contact type picks one branch. A null field for that type ends the
                    // branch with no intent and no message, and a type with no branch here does
                    // nothing.
                    TypeContact typeContact = argument.getTypeContact();
                    switch (typeContact) {
                        case SEND_EMAIL: {
                            try {
                                String email = argument.getEmail();
                                if (email == null) break;
                                // Builds the URI by prefixing the address with mailto:. SENDTO
                                // with that scheme is answered only by mail apps, and on a device
                                // with none the ActivityNotFoundException below turns into a short
                                // toast.
                                target.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(Intrinsics.stringPlus("mailto:", email))));
                                break;
                            } catch (ActivityNotFoundException exception) {
                                // requireContext throws IllegalStateException when the fragment is
                                // no longer attached.
                                Toast.makeText(target.requireContext(), R.string.txt_contact_email_center_error, Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        // The text is a fixed literal, not a string resource, so it is not
                        // translated with the rest of the app.
                        case DATE_TECNICAL: {
                            // A short toast, while the browser error uses a long one.
                            Toast.makeText(target.getContext(), "Work in progress", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        case CALL: {
                            String phoneNumber = argument.getPhoneNumber();
                            if (phoneNumber == null) break;
                            // DIAL only opens the dialer with the number filled in and does not
                            // place the call, so no call permission is needed.
                            target.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(Intrinsics.stringPlus("tel:", phoneNumber))));
                            break;
                        }
                        // Both types share one branch. The URL opens through a VIEW intent that
                        // carries custom-tab extras, and a browser without custom-tab support can
                        // still show it as a plain link.
                        case EXTERNAL_LINK:
                        case WEBSITE: {
                            String urlSite = argument.getUrlSite();
                            if (urlSite == null) break;
                            Context context = target.requireContext();
                            try {
                                // Opens the link as a custom tab tinted with the corporate color.
                                Intent intent = new Intent("android.intent.action.VIEW");
                                Bundle bundle = new Bundle();
                                // The session key is put with a null binder because a custom-tab
                                // request is recognised by the key being present, even with no
                                // session bound.
                                bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                                intent.putExtras(bundle);
                                // The toolbar color is resolved from the resource at click time
                                // through ContextCompat, so it follows the current theme
                                // resources.
                                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(context, R.color.corporate_color));
                                // Instant apps are allowed to handle the link when the browser
                                // supports it.
                                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                                intent.setData(Uri.parse(urlSite));
                                context.startActivity(intent, null);
                                break;
                            } catch (Exception exception) {
                                Toast.makeText(context, context.getString(R.string.txt_url_browser_not_found), Toast.LENGTH_LONG).show();
                            }
                            // Reached only after the catch; the path that succeeds breaks inside
                            // the try.
                            break;
                        }
                        case LOCATION: {
                            // Both coordinates are required. For example, lat 40.4, lng -3.7 and
                            // name Gym give "geo:40.4,-3.7?z=16&q=40.4,-3.7(Gym)", where the q
                            // part places a pin labelled with the name at those coordinates.
                            if (argument.getLat() == null || argument.getLng() == null) break;
                            target.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("geo:" + argument.getLat() + ',' + argument.getLng() + "?z=16&q=" + argument.getLat() + ',' + argument.getLng() + '(' + argument.getName() + ')')));
                            break;
                        }
                        case FACEBOOK: {
                            String facebook = argument.getFacebook();
                            if (facebook == null) break;
                            // Facebook and Instagram start from the host activity rather than the
                            // fragment, and do nothing when getActivity returns null because the
                            // fragment is detached.
                            Activity activity = target.getActivity();
                            if (activity == null) break;
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(facebook)));
                            break;
                        }
                        case INSTAGRAM: {
                            String instagram = argument.getInstagram();
                            if (instagram == null) break;
                            Activity activity = target.getActivity();
                            if (activity == null) break;
                            // Last branch of the inner switch; control falls out of it to the
                            // outer break.
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(instagram)));
                        }
                    }

                    break;
                }
                case 2: {
                    ChatImageHolder target = (ChatImageHolder)this.target;
                    Message argument = (Message)this.argument;

                    // CollectionsKt.first throws NoSuchElementException on an empty list, so a
                    // message bound here must carry at least one attachment. Only the first
                    // attachment's sid is passed, even when there are more.
                    target.mediaListener.onMediaSelected(CollectionsKt.first(argument.getAttachedMedia()).getSid());

                    break;
                }
                case 3: {
                    ChatAudioHolder target = (ChatAudioHolder)this.target;
                    Message argument = (Message)this.argument;

                    // Same path as the image holder: the audio message's first attachment sid goes
                    // to the holder's media listener.
                    target.mediaListener.onMediaSelected(CollectionsKt.first(argument.getAttachedMedia()).getSid());

                    break;
                }
                case 4: {
                    ProfessionalHolder target = (ProfessionalHolder)this.target;
                    ProfessionalForNewChat argument = (ProfessionalForNewChat)this.argument;

                    // Starts a chat with the chosen professional. User id goes first and center id
                    // second.
                    target.navigator.startChat(argument.getIdUser(), argument.getIdCenter());

                    break;
                }
                case 5: {
                    CommercialAdFragment target = (CommercialAdFragment)this.target;
                    String argument = (String)this.argument;

                    // The analytics event is logged with a null parameter bundle before the link
                    // is opened.
                    FirebaseAnalytics.getInstance(target.requireContext()).logEvent("Evnt_Image_Ad_Bloqueante", null);
                    target.openInBrowser(argument);

                    break;
                }
                // Cases 6 to 9 share one pattern for single-action dialogs. Dismissal is requested
                // first and the optional callback runs after it, so anything the callback shows
                // follows the dismiss request.
                case 6: {
                    SingleButtonConfirmationDialog target = (SingleButtonConfirmationDialog)this.target;
                    DialogConfirmationDataSingleButton argument = (DialogConfirmationDataSingleButton)this.argument;

                    // The listener is optional; with none set, only dismiss runs.
                    target.dismiss();
                    SingleButtonDialogCallback buttonAction = argument.getListener();
                    if (buttonAction != null) buttonAction.onAction();

                    break;
                }
                case 7: {
                    ConfirmationDialog target = (ConfirmationDialog)this.target;
                    DialogObligationData argument = (DialogObligationData)this.argument;

                    // The listener is optional; with none set, only dismiss runs.
                    target.dismiss();
                    ObligationAction obligationAction = argument.getListener();
                    if (obligationAction != null) obligationAction.onAction();

                    break;
                }
                case 8: {
                    InfoDialogFragment target = (InfoDialogFragment)this.target;
                    InfoDataModel argument = (InfoDataModel)this.argument;

                    // The listener is optional; with none set, only dismiss runs.
                    target.dismiss();
                    InfoDialogFragment.InfoActionListener infoActionListener = argument.getListener();
                    if (infoActionListener != null) infoActionListener.onConfirm();

                    break;
                }
                case 9: {
                    ConfirmationDialogFragment target = (ConfirmationDialogFragment)this.target;
                    SimpleDialogConfirmationData argument = (SimpleDialogConfirmationData)this.argument;

                    // The listener is optional; with none set, only dismiss runs.
                    target.dismiss();
                    SingleButtonDialogCallback buttonAction = argument.getListener();
                    if (buttonAction != null) buttonAction.onAction();

                    break;
                }
                case 10: {
                    // getListener is called with no null check, so the config for this dialog must
                    // always carry a listener.
                    TimePickerConfigData target = (TimePickerConfigData)this.target;
                    TimeDurationPickerDialog argument = (TimeDurationPickerDialog)this.argument;

                    // The three picker values are passed in hour, minute, second order and are
                    // read before argument.dismiss is called.
                    target.getListener().onTimeSelected(((NumberPicker)argument.requireView().findViewById(R.id.numberPicker_hour)).getValue(), ((NumberPicker)argument.requireView().findViewById(R.id.numberPicker_minute)).getValue(), ((NumberPicker)argument.requireView().findViewById(R.id.numberPicker_second)).getValue());
                    argument.dismiss();

                    break;
                }
                case 11: {
                    PollFragment target = (PollFragment)this.target;
                    PollFragment.PollListener argument = (PollFragment.PollListener)this.argument;

                    // Nothing happens until the poll has a center stored in data. Once it has one,
                    // the center is pushed into the view model's selection, the captured listener
                    // is told, and only then is the dialog dismissed.
                    CentersData centersData = target.data;
                    if (centersData != null) {
                        PollViewModel pollViewModel = target.getViewModel();
                        pollViewModel.centerSelection.select(centersData);
                        argument.onCenterSelected();
                        target.dismiss();
                    }

                    break;
                }
                case 12: {
                    DietDiaryComponent target = (DietDiaryComponent)this.target;
                    DietTodayData argument = (DietTodayData)this.argument;

                    // An unset viewComponent raises the same exception as reading an unset Kotlin
                    // lateinit property, naming the field.
                    View viewComponent = target.viewComponent;
                    if (viewComponent != null) {
                        // The event is logged before navigation, so it is recorded even when the
                        // action check below skips the navigation.
                        FirebaseAnalytics.getInstance(viewComponent.getContext()).logEvent("Evnt_Btn_Nutricion_Ver", null);
                        NavController navController = target.getNavController();
                        // The diet arguments carry today's diet day and position in that order.
                        DietViewData dietViewData = new DietViewData(argument.getDietDay(), argument.getDietPosition());
                        ActionToNavToDiet actionDiet = new ActionToNavToDiet(dietViewData);
                        // Navigate only when the current destination offers this action.
                        NavDestination destination;
                        if ((destination = navController.getCurrentDestination()) != null && destination.getAction(R.id.action_main_diary_to_nav_to_diet) != null) {
                            navController.navigate(actionDiet);
                        }

                        break;
                    } else {
                        // throwUninitializedPropertyAccessException always throws. The throw null
                        // after it is never reached and only ends the branch under Java's flow
                        // rules.
                        Intrinsics.throwUninitializedPropertyAccessException("viewComponent");
                        throw null;
                    }
                }
                case 13: {
                    IntakeMenuListener target = (IntakeMenuListener) this.target;
                    IntakeViewHolder argument = (IntakeViewHolder) this.argument;

                    // The position is read at click time, so it reflects where the row sits now. A
                    // holder no longer bound to the adapter reports RecyclerView.NO_POSITION (-1),
                    // and that value is passed on unchanged.
                    target.onNoteClicked(argument.getBindingAdapterPosition());

                    break;
                }
                case 14: {
                    String target = (String)this.target;
                    DietFragment argument = (DietFragment)this.argument;

                    // A null observation text makes the click do nothing.
                    if (target != null) {
                        // The dialog title comes from a string resource and the body is the
                        // captured observation text.
                        argument.showInfoDialog(argument.getString(R.string.txt_observations_label), target);

                        break;
                    }

                    break;
                }
                case 15: {
                    GenerateDietFragment target = (GenerateDietFragment)this.target;
                    String argument = (String)this.argument;

                    Calendar calendar = Calendar.getInstance();
                    // The pattern is yyyy-MM-dd parsed with the default locale. Text in any other
                    // shape throws ParseException, which sneakyThrow passes on, and a successful
                    // parse sets the calendar to local midnight of that day.
                    Date parsedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(argument);
                    if (parsedDate != null) {
                        calendar.setTime(parsedDate);
                    }

                    // MONTH is zero-based, so a March date opens the picker with month 2, which is
                    // the value DatePickerDialog expects.
                    new DatePickerDialog(target.requireContext(), R.style.StyleDatePicker, target.getDateSetListener(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

                    break;
                }
                case 16: {
                    FrameLayout target = (FrameLayout)this.target;
                    ImageView argument = (ImageView)this.argument;

                    // Toggles the card open or closed, rotating the arrow to match.
                    if (target.getVisibility() == View.GONE) {
                        argument.startAnimation(AnimationUtils.loadAnimation(argument.getContext(), R.anim.anim_rotate_right));
                        target.startAnimation(AnimationUtils.loadAnimation(target.getContext(), R.anim.anim_translate_open_card));
                        // Visibility is set right after the open animation starts, so the card
                        // takes up space and shows as it slides in. Only GONE counts as closed; an
                        // INVISIBLE card takes the close path.
                        target.setVisibility(View.VISIBLE);

                        break;
                    } else {
                        argument.startAnimation(AnimationUtils.loadAnimation(argument.getContext(), R.anim.anim_rotate_left));
                        Animation animation = AnimationUtils.loadAnimation(target.getContext(), R.anim.anim_translate_close_card);
                        // Visibility is not changed in this branch; the layout is handed to
                        // CardCloseListener, which is set as the close animation's listener.
                        animation.setAnimationListener(new CardCloseListener(target));
                        target.startAnimation(animation);

                        break;
                    }
                }
                case 17: {
                    StringListener target = (StringListener)this.target;
                    DownloadTestDataItem argument = (DownloadTestDataItem)this.argument;

                    // Only the item's file value goes to the listener, not the whole item.
                    target.onStringSelected(argument.getFile());

                    break;
                }
                case 18: {
                    WeightUnitListener target = (WeightUnitListener)this.target;
                    WeightUnitData argument = (WeightUnitData)this.argument;

                    // Only the unit's id goes to the listener.
                    target.onWeightUnitSelected(argument.getId());

                    break;
                }
                case 19: {
                    BookingActionListener target = (BookingActionListener)this.target;
                    BookingData argument = (BookingData)this.argument;

                    // The whole booking object goes to the listener so it can decide the action.
                    target.onClickBookingAction(argument);

                    break;
                }
                case 20: {
                    CentersToRegister data = (CentersToRegister)this.target;
                    RegisterFormFragment target = (RegisterFormFragment)this.argument;

                    // The form fragment is wrapped as the listener so the center picked in the
                    // dialog is sent back to it. Each click builds a new dialog, appends the
                    // centers to it and shows it on the form's child fragment manager under a
                    // fixed tag.
                    RegisterCenterListener listener = new RegisterCenterListener(target);
                    SelectCenterDialog selectCenterDialog = new SelectCenterDialog();
                    selectCenterDialog.centers.addAll(data);
                    selectCenterDialog.listener = listener;
                    selectCenterDialog.show(target.getChildFragmentManager(), "SIGN_UP_SELECTOR_CENTER");

                    break;
                }
                case 21: {
                    NotificationFragment target = (NotificationFragment)this.target;
                    PushNotification argument = (PushNotification)this.argument;

                    // The click is passed up through the parent's listener with the whole
                    // notification.
                    target.parent.listener.onNotificationClicked(argument);
                    break;
                }
                case 22: {
                    View snackbarView = (View)this.target;
                    SnackbarFragment target = (SnackbarFragment)this.argument;

                    // The snackbar view is animated down and set to GONE in the same step, and
                    // only then is the fragment's view model told that it closed.
                    snackbarView.startAnimation(AnimationUtils.loadAnimation(snackbarView.getContext(), R.anim.anim_bottom_down));
                    snackbarView.setVisibility(View.GONE);
                    target.getViewModel().onSnackbarClosed();

                    break;
                }
                case 23: {
                    ProgressProfileFragment target = (ProgressProfileFragment)this.target;
                    ProgressProfileOptions argument = (ProgressProfileOptions)this.argument;

                    NavController navController = target.navController;
                    // Same check as an unset Kotlin lateinit property: with no controller the case
                    // throws and does not navigate.
                    if (navController == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("navController");
                        throw null;
                    }
                    // The health-test screen receives the option's name and type.
                    HealthTestArguments healthTestArguments = new HealthTestArguments(argument.getName(), argument.getType());
                    HealthTestDirections action = new HealthTestDirections(healthTestArguments);
                    NavDestination destination = navController.getCurrentDestination();
                    // Navigation runs only when the current destination defines the action id.
                    // Navigating with an action the destination lacks would throw
                    // IllegalArgumentException, for example after a second tap once the screen has
                    // already moved on.
                    if (destination != null && destination.getAction(action.getActionId()) != null) {
                        navController.navigate(action);
                    }
                    break;
                }
                case 24: {
                    QrPresenter target = (QrPresenter)this.target;
                    FragmentActivity argument = (FragmentActivity)this.argument;

                    View customSnackbar = target.customSnackbar;
                    if (customSnackbar != null) {
                        customSnackbar.startAnimation(AnimationUtils.loadAnimation(customSnackbar.getContext(), R.anim.anim_bottom_down));
                        customSnackbar.setVisibility(View.GONE);
                        // The camera permission request uses code 101, and the activity's
                        // permission result callback receives that same code. The snackbar is
                        // hidden before the request is made.
                        ActivityCompat.requestPermissions(argument, new String[]{"android.permission.CAMERA"}, 101);

                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("customSnackbar");
                        throw null;
                    }
                }
                case 25: {
                    BasculeConfigFragment target = (BasculeConfigFragment)this.target;
                    BasculeConfig argument = (BasculeConfig)this.argument;

                    Context context = target.getContext();
                    // A detached fragment has no context, so the click does nothing instead of
                    // building the picker.
                    if (context != null) {
                        Calendar calendar = Calendar.getInstance();
                        // Same parse as the diet date: the birthdate must be yyyy-MM-dd, and it
                        // sets the picker's starting year, zero-based month and day.
                        Date parsedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(argument.getBirthdate());
                        if (parsedDate != null) {
                            calendar.setTime(parsedDate);
                        }

                        new DatePickerDialog(context, R.style.StyleDatePicker, target.getDateSetListener(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

                        break;
                    }

                    break;
                }
                case 26: {
                    LanguageChangeListener target = (LanguageChangeListener)this.target;
                    LanguageDataSettings argument = (LanguageDataSettings)this.argument;
                    // Only the language code goes to the listener.
                    target.onLanguageSelected(argument.getCodeLanguage());

                    break;
                }
                case 27: {
                    ShopOrderType data = (ShopOrderType)this.target;
                    HighlightHeaderViewHolder target = (HighlightHeaderViewHolder)this.argument;

                    // With an order already applied the click clears it; otherwise it opens the order picker.
                    if (data != null) {
                        target.getSortSelectionListener().onOrderSelected(null);
                        break;
                    } else {
                        OrderByShopDialogFragment.OnOrderSelectedListener listener = target.getSortSelectionListener();
                        // The picker always opens with PRICE_ASCENDING preselected, since this
                        // branch runs only when no order is applied.
                        ShopOrderType defaultOrderType = ShopOrderType.PRICE_ASCENDING;
                        OrderByShopDialogFragment orderByShopDialogFragment = new OrderByShopDialogFragment();
                        orderByShopDialogFragment.setListener(listener);
                        orderByShopDialogFragment.setSelectedOrder(defaultOrderType);
                        // The dialog is shown on the holder's child fragment manager under a fixed
                        // tag; each click creates a new instance.
                        orderByShopDialogFragment.show(target.getChildFragmentManager(), "Shop_SORT_FOR_DIALOG");
                    }

                    break;
                }
                case 28: {
                    MixedListAdapter target = (MixedListAdapter)this.target;
                    Product product = (Product)this.argument;

                    ((BaseView)target.getListener()).onProductClick(product);

                    break;
                }
                default: {
                    // Serves kind 29, the only value the constructors set that has no case of its
                    // own.
                    ProductViewHolder target = (ProductViewHolder)this.target;
                    Pair pair = (Pair)this.argument;

                    // The pair's second element is not read; only the first, cast to Product,
                    // reaches the listener.
                    target.getListener().onProductClick((Product)pair.getFirst());
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. Its RuntimeException return type only lets this line be
            // written as a throw statement.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as ParseException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime and never fails, so the original Throwable is thrown
        // as it is, with its type and stack trace.
        throw (T) thrown;
    }
}
