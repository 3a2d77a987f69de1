/*
 * Takes the e-mail from the "email" argument, shows it in the subtitle, and on each tap sends it
 * with the trimmed code to ResetPasswordViewModel.verifyCode. The answer comes back through
 * codeVerified. On a right code, the e-mail is handed to CreatePasswordViewModel as username, and
 * CreatePasswordViewModel.resetPassword reads that before it falls back to the stored login
 * e-mail. Both view models come from the injector rather than from a fragment-scoped viewModel
 * delegate.
 */
package login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import login.verify.CreatePasswordViewModel
import login.verify.ResetPasswordViewModel
import org.koin.android.ext.android.inject

/** The code of the reset e-mail: when it is right, the new-password screen opens for that e-mail. */
class VerifyValidationCodeFragment : Fragment() {
    private val viewModel: ResetPasswordViewModel by inject()
    private val createPasswordViewModel: CreatePasswordViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_verify_validation_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val email = requireArguments().getString("email") ?: ""
        view.findViewById<View>(R.id.iv_back).setOnClickListener { findNavController().popBackStack() }
        view.findViewById<TextView>(R.id.header_title_double_text).text = getString(R.string.txt_recover_password)
        view.findViewById<TextView>(R.id.header_subtitle_double_text).text =
            getString(R.string.txt_enter_validation_code, email)
        val code = view.findViewById<TextInputEditText>(R.id.et_validation_code)
        view.findViewById<Button>(R.id.btn_verify_validation_code).setOnClickListener {
            viewModel.verifyCode(email, code.text.toString().trim())
        }
        // A right code is set back to null (no answer) before the new-password screen opens, so
        // that back from there does not open it again.
        viewModel.codeVerified.observe(viewLifecycleOwner) { verified ->
            if (verified == null) return@observe
            // A false answer shows the wrong-code message, and ResetPasswordViewModel.call also
            // gives false for any failed request. A true answer clears the message.
            view.findViewById<TextInputLayout>(R.id.et_validation_code_layout).error =
                if (verified) null else getString(R.string.txt_wrong_validation_code)
            if (verified) {
                viewModel.codeVerified.value = null
                // With username set, CreatePasswordViewModel saves the password of this e-mail
                // instead of the logged-in member's, and clears username again once the reset
                // succeeds.
                createPasswordViewModel.username = email
                findNavController().navigate(R.id.action_verify_validation_code_to_create_new_password)
            }
        }
    }
}
