/*
 * Checks the two fields on each tap of the login button, and only when both hold text hands them
 * to the shared AccountSelectorViewModel's login. The view model answers through three observed
 * values. step opens the next onboarding screen through openStep. accounts opens the account
 * selector with the accounts, the hash and the kept password. error writes a message under the
 * password field. The forgot-password link leads to the reset flow without touching the view
 * model.
 */
package login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.ErrorData
import login.verify.AccountSelectorViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException

/**
 * The login form of the first tab of SignUpLoginFragment: logs in with e-mail and password and
 * opens the next onboarding step, the account choice when several accounts share them, or the
 * password reset.
 */
class LoginFormFragment : Fragment() {

    private val viewModel: AccountSelectorViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_login_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val email = view.findViewById<TextInputEditText>(R.id.et_login_email)
        val password = view.findViewById<TextInputEditText>(R.id.et_login_pass)
        val passwordLayout = view.findViewById<TextInputLayout>(R.id.et_login_pass_layout)
        // Both errors are set or cleared on every tap, so a field fixed since the last try loses
        // its message. An e-mail of only spaces counts as empty, while a password of only spaces
        // does not.
        view.findViewById<Button>(R.id.btn_login).setOnClickListener {
            view.findViewById<TextInputLayout>(R.id.et_login_email_layout).error =
                if (email.text.isNullOrBlank()) getString(R.string.txt_invalid_email) else null
            passwordLayout.error =
                if (password.text.isNullOrEmpty()) getString(R.string.password_empty_error_str) else null
            if (!email.text.isNullOrBlank() && !password.text.isNullOrEmpty()) {
                // The e-mail is trimmed, but the password is sent exactly as typed.
                viewModel.login(email.text.toString().trim(), password.text.toString())
            }
        }
        view.findViewById<View>(R.id.tv_forgot_password).setOnClickListener {
            findNavController().navigate(R.id.action_to_reset_password)
        }
        viewModel.step.observe(viewLifecycleOwner) { openStep(it) }
        viewModel.accounts.observe(viewLifecycleOwner) {
            // The password comes from the view model, which kept it in login, because this answer
            // carries only the accounts and the hash. The account selector needs all three to log
            // in again at the picked center.
            findNavController().navigate(
                R.id.action_to_account_selector,
                bundleOf(
                    "accounts" to it.accounts.orEmpty().toTypedArray(),
                    "hash" to it.hash,
                    "password" to viewModel.password
                )
            )
        }
        viewModel.error.observe(viewLifecycleOwner) {
            // A refused login names the wrong credentials; any other failure is the server's.
            passwordLayout.error = if ((it.exception as? HttpException)?.code() == 401) {
                (it.customMessage as? ErrorData)?.message ?: getString(R.string.txt_login_error)
            } else {
                getString(R.string.txt_generic_error_message)
            }
        }
    }
}
