/*
 * Collects an email address and asks the view model's sendResetPasswordEmail to start a password
 * reset for it. The Done key checks the address against Android's email pattern and sets or clears
 * an error, while the button rejects only an empty field before sending. When the view model's
 * result pair reports success, the screen moves to code verification with the email as an
 * argument. The message and success values are observed as well, and all three observers are
 * removed in onDestroyView.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import loading.CenterViewModel
import login.verify.ResetPasswordViewModel
import org.koin.android.ext.android.inject

class ResetPasswordFragment : Fragment() {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingDialog: CenterViewModel
    private val viewModel: ResetPasswordViewModel by inject()
    private val successObserver : Observer<Boolean> = Observer {

    }
    private val messageObserver : Observer<Int> = Observer {

    }
    /**
     * first is the email and second is the outcome. Nothing happens when second is false. A sent
     * code is set back to false before opening the code screen, so that back from there does not
     * open it again. The keys "resetAction" and "email" must match the argument names the
     * destination reads.
     */
    private val resultObserver : Observer<Pair<String, Boolean>> = Observer {
        if(it.second){
            viewModel.result.value = it.first to false
            findNavController().navigate(R.id.action_reset_password_to_verify_validation_code, bundleOf("resetAction" to true, "email" to it.first))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    /**
     * Uses the stored field instances, the same objects that were passed to observe.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.message.removeObserver(messageObserver)
        viewModel.result.removeObserver(resultObserver)
        viewModel.success.removeObserver(successObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findNavController()
        loadingDialog = CenterViewModel(
            childFragmentManager,
            20L
        )
        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
        // The back arrow pops this screen without sending a request.
        ivBack.setOnClickListener{
            findNavController().popBackStack()
        }
        // Fills the shared double-text header with this screen's title and subtitle.
        val tvHeaderTitle: TextView = view.findViewById(R.id.header_title_double_text)
        tvHeaderTitle.text = getString(R.string.txt_come_on)
        val tvHeaderMessage: TextView = view.findViewById(R.id.header_subtitle_double_text)
        tvHeaderMessage.text = getString(R.string.txt_recover_password)
        requireView().findViewById<TextInputEditText>(R.id.et_email_reset).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Any edit enables the reset button; the view? lookup skips the call when the fragment
            // has no view.
            override fun afterTextChanged(s: Editable?) {
                this@ResetPasswordFragment.view?.findViewById<Button>(R.id.btn_reset_password)?.isEnabled = true
            }

        })
        // Only IME_ACTION_DONE is checked. An empty field gets txt_invalid_email, text that fails
        // Patterns.EMAIL_ADDRESS, such as "user@", gets msg_invalid_email, and a valid address
        // clears the error.
        requireView().findViewById<TextInputEditText>(R.id.et_email_reset).setOnEditorActionListener{
            _, actionId, _ ->
            when(actionId){
                EditorInfo.IME_ACTION_DONE -> when {
                    requireView().findViewById<TextInputEditText>(R.id.et_email_reset)
                        .text.isNullOrEmpty() -> {
                        requireView().findViewById<TextInputLayout>(R.id.et_email_reset_layout)
                            .error = requireContext().getString(R.string.txt_invalid_email)
                    }
                    !Patterns.EMAIL_ADDRESS.matcher(requireView().findViewById<TextInputEditText>(R.id.et_email_reset)
                        .text.toString()).matches() -> {
                        requireView().findViewById<TextInputLayout>(R.id.et_email_reset_layout)
                            .error = requireContext().getString(R.string.msg_invalid_email)
                    }
                    else -> {
                        requireView().findViewById<TextInputLayout>(R.id.et_email_reset_layout)
                            .error = null
                    }
                }
                else -> Unit
            }
            // Returning true for every action marks it as handled, so the editor's default action
            // does not run.
            true
        }

        val btnResetPassword: Button = view.findViewById(R.id.btn_reset_password)

        btnResetPassword.setOnClickListener{
            // The button checks only for an empty field. A non-empty but malformed address such as
            // "user@" is still passed to sendResetPasswordEmail, since the pattern check runs only
            // on the Done key.
            when {
                requireView().findViewById<TextInputEditText>(R.id.et_email_reset)
                    .text.isNullOrEmpty() -> {
                    requireView().findViewById<TextInputLayout>(R.id.et_email_reset_layout).error =
                        requireContext().getString(R.string.txt_invalid_email)
                }
                else -> {
                    // Sends the raw text, with no trimming.
                    viewModel.sendResetPasswordEmail(requireView().findViewById<TextInputEditText>(R.id.et_email_reset).text.toString())
                }
            }
        }
        // Registered last and bound to viewLifecycleOwner, so values arrive only while this view
        // is at least started.
        viewModel.message.observe(viewLifecycleOwner, messageObserver)
        viewModel.result.observe(viewLifecycleOwner, resultObserver)
        viewModel.success.observe(viewLifecycleOwner, successObserver)
    }

}
