/*
 * Lets the user type a new password twice, checks it on screen and sends both values to the view
 * model's resetPassword. Two text watchers show or clear errors and toggle the create button while
 * typing, and the click handler runs the full checks in order before any request is built. The
 * view model's state moves the loading helper between its progress and container groups, and a
 * true result leaves for the main graph. Most views are looked up again through requireView each
 * time they are used, so those lookups need the view to exist.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.login.ResetPasswordRequest
import loading.CenterViewModel
import login.verify.CreatePasswordViewModel
import org.koin.android.ext.android.inject
import state.ResultState

class CreateNewPasswordFragment : Fragment() {
    /**
     * lateinit: reading navController or loadingDialog before onViewCreated assigns them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    private lateinit var loadingDialog : CenterViewModel
    private val viewModel: CreatePasswordViewModel by inject()
    /**
     * A saved password (true) navigates to the main graph and finishes the host activity. The
     * view model is shared, so the result is set back to false first, and a later visit to this
     * screen does not leave at once on the old result.
     */
    private val resultObserver: Observer<Boolean> = Observer {
        if (it) {
            viewModel.result.value = false
            navController.navigate(R.id.action_create_new_password_to_main_nav)
            requireActivity().finish()
        }
    }
    /**
     * Progress calls showProgressBarGroup and Success calls showContainerGroup on the loading
     * helper; other states change nothing.
     */
    private val stateObserver: Observer<ResultState> = Observer {
        when(it){
            ResultState.Progress -> loadingDialog.showProgressBarGroup()
            ResultState.Success -> loadingDialog.showContainerGroup()
            else -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_create_new_password, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the exact observer instances registered in onViewCreated, which is why they are
        // kept in fields.
        viewModel.result.removeObserver(resultObserver)
        viewModel.state.removeObserver(stateObserver)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navController and loadingDialog must be set before the observers are registered at the
        // end of this method, because both observers use them.
        navController = view.findNavController()
        loadingDialog = CenterViewModel(
            childFragmentManager,
            20L
        )
        // Masks the characters of both password fields as they are typed.
        requireView().findViewById<TextInputEditText>(R.id.et_new_password)
            .transformationMethod = PasswordTransformationMethod()
        requireView().findViewById<TextInputEditText>(R.id.et_repeat_new_password)
            .transformationMethod = PasswordTransformationMethod()
        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
        // Pops this screen off the back stack without sending anything.
        ivBack.setOnClickListener{
            findNavController().popBackStack()
        }
        // Fills the shared double-text header with this screen's title and subtitle strings.
        val tvHeaderTitle: TextView = view.findViewById(R.id.header_title_double_text)
        tvHeaderTitle.text = getString(R.string.txt_you_must)
        val tvHeaderMessage: TextView = view.findViewById(R.id.header_subtitle_double_text)
        tvHeaderMessage.text = getString(R.string.txt_create_new_password)
        // Live check on the new password, with the same 8-character minimum as the click handler.
        // For example, "abc1" (4 characters) shows the requirement error and disables the button,
        // and "abc12345" (8) clears the error and enables it. Clearing the field clears the error
        // but leaves the button as it was.
        requireView().findViewById<TextInputEditText>(R.id.et_new_password).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if(charSequence.isNotEmpty() && charSequence.length < 8){
                    requireView().findViewById<TextInputLayout>(R.id.et_new_password_layout)
                        .error = getString(R.string.txt_password_valid_requirements)
                    requireView().findViewById<Button>(R.id.btn_create_new_password).isEnabled = false
                }else{
                    requireView().findViewById<TextInputLayout>(R.id.et_new_password_layout)
                        .error = null
                    if(charSequence.isNotEmpty()) {
                        requireView().findViewById<Button>(R.id.btn_create_new_password).isEnabled =
                            true
                    }

                }
            }

            override fun afterTextChanged(s: Editable?) = Unit

        })
        // Any edit of the repeat field clears its error and enables the button, even while the new
        // password is still short. The click handler checks both fields again, so an enabled
        // button does not mean the input is valid.
        requireView().findViewById<TextInputEditText>(R.id.et_repeat_new_password).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextInputLayout>(R.id.et_repeat_new_password_layout)
                    .error = null
                requireView().findViewById<Button>(R.id.btn_create_new_password).isEnabled =
                    true
            }
            override fun afterTextChanged(s: Editable?) = Unit

        })

        val btnCreateNewPassword: Button = view.findViewById(R.id.btn_create_new_password)

        btnCreateNewPassword.setOnClickListener{

            // Checks run in order and stop at the first that fails: new password empty, shorter
            // than 8 characters, repeat empty, then mismatch. For example, "abc12345" against
            // "abc1234" shows the mismatch error on the repeat field. The request is sent only
            // when no check fails.
            when {
                requireView().findViewById<TextInputEditText>(R.id.et_new_password)
                    .text.isNullOrEmpty() -> {
                    // Each failing branch shows its error and disables the button. An edit in the
                    // repeat field, or a new password of at least 8 characters, enables it again
                    // through the watchers above.
                    requireView().findViewById<TextInputLayout>(R.id.et_new_password_layout)
                        .error = getString(R.string.password_empty_error_str)
                    requireView().findViewById<Button>(R.id.btn_create_new_password).isEnabled = false
                }
                requireView().findViewById<TextInputEditText>(R.id.et_new_password)
                    .text.toString().length < 8 -> {
                    requireView().findViewById<TextInputLayout>(R.id.et_new_password_layout)
                        .error = getString(R.string.txt_password_valid_requirements)
                    requireView().findViewById<Button>(R.id.btn_create_new_password).isEnabled = false
                }
                requireView().findViewById<TextInputEditText>(R.id.et_repeat_new_password)
                    .text.isNullOrEmpty() -> {
                    requireView().findViewById<TextInputLayout>(R.id.et_repeat_new_password_layout)
                        .error = getString(R.string.txt_repeat_password_error)
                    requireView().findViewById<Button>(R.id.btn_create_new_password).isEnabled = false
                }
                // Compared as plain strings, so case and spaces count.
                requireView().findViewById<TextInputEditText>(R.id.et_new_password).text.toString() !=
                        requireView().findViewById<TextInputEditText>(R.id.et_repeat_new_password).text.toString() -> {
                    requireView().findViewById<TextInputLayout>(R.id.et_repeat_new_password_layout)
                        .error = getString(R.string.txt_password_validation_message)
                    requireView().findViewById<Button>(R.id.btn_create_new_password).isEnabled = false
                }
                else -> {
                    // Both texts are sent, already known to be equal and at least 8 characters
                    // long.
                    viewModel.resetPassword(
                        resetPasswordRequest = ResetPasswordRequest(
                            password = requireView().findViewById<TextInputEditText>(R.id.et_new_password).text.toString(),
                            passwordConfirmation = requireView().findViewById<TextInputEditText>(R.id.et_repeat_new_password).text.toString()
                        )
                    )
                }
            }

        }
        // Bound to viewLifecycleOwner, so each observer receives values only while this view is at
        // least started.
        viewModel.result.observe(viewLifecycleOwner, resultObserver)
        viewModel.state.observe(viewLifecycleOwner, stateObserver)
    }



}
