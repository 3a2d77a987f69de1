/*
 * Handles taps on profile menu options for a ProfileMenuFragment, choosing the branch by the
 * actionId fixed at construction. Id 0 dispatches again on the tapped view's id: the sync card
 * logs an analytics event and opens the device sync dialog, the weigh button either warns that the
 * scale service is inactive or navigates to weight registration, and other views are ignored. Id 1
 * opens the health test screen for the weighing history, and any other id opens manual weight
 * registration. Each navigation is skipped unless the current destination allows it, and a null
 * navController throws.
 */
package app.profile.ui;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.common.entities.uimodel.healthtest.HealthTestArguments;
import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptionsType;

import app.dialog.SingleButtonConfirmationDialog;
import app.dialog.DialogConfirmationDataSingleButton;

import profiledialogs.SyncDevicesDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class ProfileOptionClickListener implements View.OnClickListener {
    public final int actionId;
    public final ProfileMenuFragment fragment;

    public ProfileOptionClickListener(ProfileMenuFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean atMainProfile;
        switch (this.actionId) {
            case 0:
                // One instance can serve several views, so the tapped view's id decides what
                // happens.
                int id = view.getId();
                if (id == R.id.cardview_item_option) {
                    // The event is logged before the dialog is shown, so it counts taps, not
                    // completed syncs.
                    FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("Evnt_Btn_UserScreen_SynDevices", null);
                    SyncDevicesListener syncDevicesListener = new SyncDevicesListener(fragment);
                    SyncDevicesDialogFragment syncDevicesDialogFragment = new SyncDevicesDialogFragment();
                    // The listener is set before show, so it is already in place when the dialog
                    // appears.
                    syncDevicesDialogFragment.listener = syncDevicesListener;
                    syncDevicesDialogFragment.show(fragment.getChildFragmentManager(), null);
                    return;
                } else if (id == R.id.item_button_with_icon) {
                    // An inactive scale stops here with an information dialog; navigation to
                    // weight registration happens only when isActiveScale is true.
                    if (!fragment.getViewModel().scaleState.getValue().isActiveScale()) {
                        String title = fragment.getString(R.string.txt_service_active);
                        String message = fragment.getString(R.string.txt_contact_center);
                        String buttonText = fragment.getString(R.string.btn_txt_it_is_understood);
                        UnderstoodListener understoodListener = new UnderstoodListener();
                        DialogConfirmationDataSingleButton singleButtonDialogData = new DialogConfirmationDataSingleButton(title, message, buttonText, understoodListener);
                        SingleButtonConfirmationDialog singleButtonConfirmationDialog = new SingleButtonConfirmationDialog();
                        singleButtonConfirmationDialog.setConfig(singleButtonDialogData);
                        singleButtonConfirmationDialog.show(fragment.getChildFragmentManager(), "");
                        return;
                    }
                    NavController navController = fragment.navController;
                    if (navController != null) {
                        NavDestination destination = navController.getCurrentDestination();
                        // Same main_profile guard as the other profile listeners: a tap made from
                        // any other destination is dropped.
                        if (destination == null || R.id.main_profile != destination.getId()) {
                            atMainProfile = false;
                        } else {
                            atMainProfile = true;
                        }
                        if (atMainProfile) {
                            navController.navigate(R.id.nav_to_register_weight, null, null);
                            return;
                        }
                        return;
                    }
                    // A null navController throws instead of ignoring the tap, as in the other
                    // branches.
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                } else {
                    return;
                }
            case 1:
                NavController navController2 = fragment.navController;
                if (navController2 != null) {
                    // This branch uses a different guard: the destination's getAction for the directions'
                    // actionId must be non-null, not the main_profile id check. Navigation then
                    // goes through navigate with the whole directions object.
                    HealthTestDirections healthTestDirections = new HealthTestDirections(new HealthTestArguments(null, ProgressProfileOptionsType.WEIGING_HISTORY));
                    NavDestination destination2 = navController2.getCurrentDestination();
                    // With the action missing, for example once the destination has changed, the
                    // tap does nothing.
                    if (destination2 == null || destination2.getAction(healthTestDirections.getActionId()) == null) {
                        return;
                    }
                    navController2.navigate(healthTestDirections);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            default:
                NavController navController3 = fragment.navController;
                if (navController3 != null) {
                    NavDestination destination3 = navController3.getCurrentDestination();
                    if (destination3 == null || R.id.main_profile != destination3.getId()) {
                        atMainProfile = false;
                    } else {
                        atMainProfile = true;
                    }
                    if (atMainProfile) {
                        // Manual registration needs no scale check, unlike the weigh button in the
                        // first branch.
                        navController3.navigate(R.id.nav_to_manual_register_weight, null, null);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
        }
    }
}
