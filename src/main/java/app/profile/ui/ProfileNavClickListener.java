package app.profile.ui;

import android.view.View;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.profile.ui.fragments.MainProfileFragment;

import w.d_2;

import z0.m_2;
import z0.v_2;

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
                d_2.h(mainProfileFragment, "this$0");
                m_2 navController = mainProfileFragment.navController;
                if (navController != null) {
                    v_2 destination = navController.f();
                    boolean z2 = true;
                    // The click acts only while the current destination's u equals
                    // R.id.main_profile. With a null or any other destination it does nothing, so
                    // a repeated tap after leaving the profile screen is dropped.
                    if (destination == null || R.id.main_profile != destination.u) {
                        z2 = false;
                    }
                    if (z2) {
                        navController.j(R.id.nav_to_settings, null, null);
                        return;
                    }
                    return;
                }
                // A null navController ends in d_2.r and a thrown null, which is a
                // NullPointerException.
                d_2.r("navController");
                throw null;
            case 1:
                MainProfileFragment mainProfileFragment2 = this.fragment;
                int i3 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                d_2.h(mainProfileFragment2, "this$0");
                m_2 navController2 = mainProfileFragment2.navController;
                if (navController2 != null) {
                    v_2 destination2 = navController2.f();
                    if (destination2 == null || R.id.main_profile != destination2.u) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (z) {
                        navController2.j(R.id.nav_to_qr, null, null);
                        return;
                    }
                    return;
                }
                d_2.r("navController");
                throw null;
            case 2:
                MainProfileFragment mainProfileFragment3 = this.fragment;
                int i4 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                d_2.h(mainProfileFragment3, "this$0");
                m_2 navController3 = mainProfileFragment3.navController;
                if (navController3 != null) {
                    v_2 destination3 = navController3.f();
                    if (destination3 == null || R.id.main_profile != destination3.u) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (z) {
                        navController3.j(R.id.nav_to_wallet, null, null);
                        return;
                    }
                    return;
                }
                d_2.r("navController");
                throw null;
            default:
                MainProfileFragment mainProfileFragment5 = this.fragment;
                int i6 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                d_2.h(mainProfileFragment5, "this$0");
                // Requests the fragment's permissions array through requestPermissionsLauncher.
                mainProfileFragment5.requestPermissionsLauncher.a(mainProfileFragment5.permissions, null);
                return;
        }
    }
}
