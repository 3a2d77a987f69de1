/*
 * Turns taps on the health score screen into fragment actions, with the action fixed by the
 * actionId given at construction. Id 0 backs out of the hosting activity, ids 1 and 2 navigate to
 * settings and questionnaires, and ids 3 and 4 close the snackbar. Any other id stores false under
 * the snackbar preference key and then closes it. Each instance keeps only its fragment and reads
 * the navController, activity or view model at tap time.
 */
package app.healthscore.ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.healthscore.ui.fragments.MainHealthScoreFragment;

import preferences.InfoMessagePreferences;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavController;

public final class HealthScoreClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Values 0 to 4 have their own branch, and every other value, 5 included,
     * takes the default branch.
     */
    public final int actionId;
    public final MainHealthScoreFragment fragment;

    public HealthScoreClickListener(MainHealthScoreFragment mainHealthScoreFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = mainHealthScoreFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                MainHealthScoreFragment mainHealthScoreFragment2 = this.fragment;
                // Throws if the listener was built with a null fragment, before any action runs.
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment2, "this$0");
                ComponentActivity activity = mainHealthScoreFragment2.getActivity();
                // With no activity attached, for example once the fragment is detached, the tap is
                // ignored instead of failing.
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            case 1:
                MainHealthScoreFragment mainHealthScoreFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment3, "this$0");
                NavController navController = mainHealthScoreFragment3.getNavController();
                // A null navController is never skipped quietly: the branch calls
                // throwUninitializedPropertyAccessException, which throws.
                if (navController != null) {
                    navController.navigate(R.id.nav_to_settings, null, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            case 2:
                MainHealthScoreFragment mainHealthScoreFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment4, "this$0");
                NavController navController2 = mainHealthScoreFragment4.getNavController();
                // Same null rule as the settings branch; only the destination differs.
                if (navController2 != null) {
                    navController2.navigate(R.id.nav_to_questionnaries, null, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            // The close and understood buttons share this outcome: the snackbar hides but no
            // preference changes.
            case 3:
                MainHealthScoreFragment mainHealthScoreFragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment5, "this$0");
                mainHealthScoreFragment5.hideSnackbar();
                return;
            case 4:
                MainHealthScoreFragment mainHealthScoreFragment6 = this.fragment;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment6, "this$0");
                mainHealthScoreFragment6.hideSnackbar();
                return;
            default:
                MainHealthScoreFragment mainHealthScoreFragment7 = this.fragment;
                Intrinsics.checkNotNullParameter(mainHealthScoreFragment7, "this$0");
                // The view model's preference wrapper supplies both the SharedPreferences instance
                // and the key written below.
                InfoMessagePreferences infoMessagePreferences = mainHealthScoreFragment7.getViewModel().manageCustomPreferences;
                SharedPreferences.Editor editor = infoMessagePreferences.sharedPreferences.edit();
                // False is stored under the preference's own key before the snackbar closes.
                // apply() writes asynchronously, so hideSnackbar does not wait for the disk
                // write.
                editor.putBoolean(infoMessagePreferences.keyShowSnackbar, false);
                editor.apply();
                mainHealthScoreFragment7.hideSnackbar();
                return;
        }
    }
}
