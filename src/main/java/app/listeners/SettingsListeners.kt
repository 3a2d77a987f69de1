package app.listeners

import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import app.dialog.ResultScreenFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.textfield.TextInputEditText
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.settings.component.ButtonSettings
import com.zalnerix.settings.ui.DataAccessSettingsFragment
import com.zalnerix.settings.ui.DataDownloadSettingsFragment
import com.zalnerix.settings.ui.MainSettingsFragment
import com.zalnerix.settings.ui.NotificationNoticesSettingsFragment

/**
 * The settings list's rows by code: 0 close, 1 FAQ, 2 sign off, 3 unlink Google Fit, 4 scale,
 * 5 delete account, 6 privacy, 7 terms, 8 data download, 9 notices, 10 access data,
 * 11 personal information, 12 language, 13 onboarding assistant.
 */
class MainSettingsClickListener(private val fragment: MainSettingsFragment, private val code: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (code) {
            0 -> fragment.requireActivity().finish()
            2 -> {
                fragment.dialogManager.show()
                fragment.viewModel.logout()
            }
            3 -> {
                GoogleSignIn.getClient(fragment.requireActivity(), GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess()
                fragment.requireView().findViewById<ButtonSettings>(R.id.settings_unlink_google_fit).visibility = View.GONE
            }
            else -> {
                val action = ACTIONS[code] ?: return
                if (fragment.navController.currentDestination?.getAction(action) != null) fragment.navController.navigate(action)
            }
        }
    }

    companion object {
        private val ACTIONS = mapOf(
            1 to R.id.nav_to_faq, 4 to R.id.nav_to_bascule_config, 5 to R.id.nav_to_delete_account,
            6 to R.id.nav_to_privacy_policy, 7 to R.id.nav_to_terms_of_use, 8 to R.id.nav_to_data_download,
            9 to R.id.nav_to_notification_notices, 10 to R.id.nav_to_data_access,
            11 to R.id.nav_to_personal_information, 12 to R.id.nav_to_change_language,
            13 to R.id.nav_to_assistant_config
        )
    }
}

/** The access data screen: 0 back, 1 change the password (the new one typed twice alike). */
class SettingsClickListener(private val fragment: DataAccessSettingsFragment, private val code: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (code == 0) {
            fragment.requireActivity().onBackPressed()
            return
        }
        fun text(id: Int) = fragment.requireView().findViewById<TextInputEditText>(id).text?.toString() ?: ""
        val current = text(R.id.et_current_password_data_access)
        val new = text(R.id.et_new_password_data_access)
        fragment.dialogManager.show()
        if (new != text(R.id.et_repeat_new_password_data_access)) fragment.viewModel.accessResult.value = false
        else fragment.viewModel.changePassword(current, new)
    }
}

/** The data download screen: 0 back, 1 send the request. */
class DataDownloadClickListener(private val fragment: DataDownloadSettingsFragment, private val code: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (code == 0) {
            fragment.requireActivity().onBackPressed()
            return
        }
        fragment.dialogManager.show()
        fragment.viewModel.requestDownload()
    }
}

/** A notice switch: 0 push and e-mail notices, 1 polls. */
class NotificationSwitchListener(private val fragment: NotificationNoticesSettingsFragment, private val code: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.dialogManager.show()
        if (code == 0) fragment.viewModel.setPushEmail(isChecked) else fragment.viewModel.setReceivePoll(isChecked)
    }
}

/**
 * The answer to a notice switch (0 push and e-mail, 1 polls): "" keeps it; a refusal puts the
 * switch back as stored, without saving again, and says so.
 */
class NotificationObserver(private val fragment: NotificationNoticesSettingsFragment, private val code: Int) :
    Observer<String> {

    override fun onChanged(message: String?) {
        fragment.dialogManager.dismiss()
        if (message.isNullOrEmpty()) return
        showStoredNotice(fragment, code)
        Toast.makeText(fragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_LONG).show()
    }
}

/** Puts notice switch [code] (0 push and e-mail, 1 polls) as stored, without saving it again. */
fun showStoredNotice(fragment: NotificationNoticesSettingsFragment, code: Int) {
    val viewModel = fragment.viewModel
    val (id, stored) = if (code == 0) {
        val p = viewModel.pushEmailRepository.preferences
        R.id.switch_terms_conditions_push_email to p.sharedPreferences.getBoolean(p.pushEmailKey, false)
    } else {
        val p = viewModel.pollRepository.preferences
        R.id.switch_receive_poll to p.sharedPreferences.getBoolean(p.receivePollKey, false)
    }
    fragment.view?.findViewById<SwitchCompat>(id)?.run {
        setOnCheckedChangeListener(null)
        isChecked = stored
        setOnCheckedChangeListener(NotificationSwitchListener(fragment, code))
    }
}

/** The password-changed screen's button and close: back to the settings list. */
class PasswordUpdateResultListener(private val fragment: DataAccessSettingsFragment) : ResultScreenFragment.ActionCallback {
    override fun onAction() {
        fragment.activity?.onBackPressed()
    }
}

/** The request-taken screen's button and close: back to the settings list. */
class DataDownloadResultListener(private val fragment: DataDownloadSettingsFragment) : ResultScreenFragment.ActionCallback {
    override fun onAction() {
        fragment.activity?.onBackPressed()
    }
}
