package app.profile.ui;

import android.view.View;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.profile.ui.fragments.MainProfileFragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

/**
 * Ids 0 to 2 navigate from the profile screen. Any other id launches the permission request.
 */
public final class ProfileNavClickListener implements View.OnClickListener {
    public final int actionId;
    public final MainProfileFragment fragment;

    public ProfileNavClickListener(MainProfileFragment mainProfileFragment, int i) {
        this.actionId = i;
        this.fragment = mainProfileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z;
        switch (this.actionId) {
            case 0:
                MainProfileFragment mainProfileFragment = this.fragment;
                int i2 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(mainProfileFragment, "this$0");
                NavController navController = mainProfileFragment.navController;
                if (navController != null) {
                    NavDestination destination = navController.getCurrentDestination();
                    boolean z2 = true;
                    // The click acts only while the current destination's id equals
                    // R.id.main_profile. With a null or any other destination it does nothing, so
                    // a repeated tap after leaving the profile screen is dropped.
                    if (destination == null || R.id.main_profile != destination.getId()) {
                        z2 = false;
                    }
                    if (z2) {
                        navController.navigate(R.id.nav_to_settings, null, null);
                        return;
                    }
                    return;
                }
                // A null navController ends in throwUninitializedPropertyAccessException, which is a
                // NullPointerException.
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            case 1:
                MainProfileFragment mainProfileFragment2 = this.fragment;
                int i3 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(mainProfileFragment2, "this$0");
                NavController navController2 = mainProfileFragment2.navController;
                if (navController2 != null) {
                    NavDestination destination2 = navController2.getCurrentDestination();
                    if (destination2 == null || R.id.main_profile != destination2.getId()) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (z) {
                        navController2.navigate(R.id.nav_to_qr, null, null);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            case 2:
                MainProfileFragment mainProfileFragment3 = this.fragment;
                int i4 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(mainProfileFragment3, "this$0");
                NavController navController3 = mainProfileFragment3.navController;
                if (navController3 != null) {
                    NavDestination destination3 = navController3.getCurrentDestination();
                    if (destination3 == null || R.id.main_profile != destination3.getId()) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (z) {
                        navController3.navigate(R.id.nav_to_wallet, null, null);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            default:
                MainProfileFragment mainProfileFragment5 = this.fragment;
                int i6 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(mainProfileFragment5, "this$0");
                // Requests the fragment's permissions array through requestPermissionsLauncher.
                mainProfileFragment5.getRequestPermissionsLauncher().launch(mainProfileFragment5.getPermissions());
                return;
        }
    }
}
