package app.profile.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog.DialogCallback
import app.dialog.SingleButtonDialogCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zalnerix.profile.ui.fragments.MainProfileFragment
import profiledialogs.SyncDevicesDialogFragment
import tb.GoogleFitHelper

/** Links Google Fit from the sync-devices dialog: asks for the fitness scope, or syncs at once when it is linked. */
class SyncDevicesListener(private val fragment: ProfileMenuFragment) : SyncDevicesDialogFragment.Listener {
    override fun onGoogleFitSelected() {
        val account = GoogleFitHelper(fragment).googleFitAccount
        if (GoogleSignIn.hasPermissions(account, GoogleFitHelper.scope)) fragment.syncGoogleFit()
        else GoogleSignIn.requestPermissions(fragment, GoogleFitHelper.REQUEST_CODE, account, GoogleFitHelper.scope)
    }
}

/** The "service not active" notice: its button only closes it. */
class UnderstoodListener : SingleButtonDialogCallback {
    override fun onAction() = Unit
}

/** After the explanation of the photo permissions, asks for them again. */
class PermissionInfoListener(private val fragment: MainProfileFragment) : SingleButtonDialogCallback {
    override fun onAction() {
        fragment.requestPermissionsLauncher.launch(fragment.permissions)
    }
}

/** With the photo permissions refused for good, opens the app's system settings. */
class OpenAppSettingsListener(private val fragment: MainProfileFragment) : DialogCallback {
    override fun onAccept() {
        fragment.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.requireContext().packageName, null))
        )
    }

    override fun onCancel() = Unit
}
