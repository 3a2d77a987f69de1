/*
 * Routes taps on the main profile screen to navigation or a permission request, chosen by the
 * actionId fixed at construction. Ids 0, 1 and 2 navigate to settings, QR and wallet, and any
 * other id launches the fragment's permission request with the fragment's permission list. Each
 * navigation reads the fragment's navController at tap time and acts only while the current
 * destination is main_profile.
 */
package app.profile.ui;

import android.view.View;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.profile.ui.fragments.MainProfileFragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class ProfileNavClickListener implements View.OnClickListener {
    public final int actionId;
    public final MainProfileFragment fragment;

    public ProfileNavClickListener(MainProfileFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Shared by the three navigation branches; each sets it before reading it.
        boolean atMainProfile;
        switch (this.actionId) {
            case 0:
                NavController navController = fragment.navController;
                if (navController != null) {
                    NavDestination destination = navController.getCurrentDestination();
                    atMainProfile = true;
                    // The click acts only while the current destination's id equals
                    // R.id.main_profile. With a null or any other destination it does nothing, so
                    // a repeated tap after leaving the profile screen is dropped.
                    if (destination == null || R.id.main_profile != destination.getId()) {
                        atMainProfile = false;
                    }
                    if (atMainProfile) {
                        navController.navigate(R.id.nav_to_settings, null, null);
                        return;
                    }
                    return;
                }
                // A null navController ends in throwUninitializedPropertyAccessException, which is a
                // NullPointerException.
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                // Never reached, since the call above always throws; it only ends the case without
                // falling through.
                throw null;
            case 1:
                // Same guard and null rule as the settings branch, leading to the QR destination.
                NavController navController2 = fragment.navController;
                if (navController2 != null) {
                    NavDestination destination2 = navController2.getCurrentDestination();
                    if (destination2 == null || R.id.main_profile != destination2.getId()) {
                        atMainProfile = false;
                    } else {
                        atMainProfile = true;
                    }
                    if (atMainProfile) {
                        navController2.navigate(R.id.nav_to_qr, null, null);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            case 2:
                // Same guard again, for the wallet destination.
                NavController navController3 = fragment.navController;
                if (navController3 != null) {
                    NavDestination destination3 = navController3.getCurrentDestination();
                    if (destination3 == null || R.id.main_profile != destination3.getId()) {
                        atMainProfile = false;
                    } else {
                        atMainProfile = true;
                    }
                    if (atMainProfile) {
                        navController3.navigate(R.id.nav_to_wallet, null, null);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            default:
                // No destination check here: the launcher starts on every tap, and the permission
                // list is read from the fragment at that moment.
                fragment.getRequestPermissionsLauncher().launch(fragment.getPermissions());
                return;
        }
    }
}
