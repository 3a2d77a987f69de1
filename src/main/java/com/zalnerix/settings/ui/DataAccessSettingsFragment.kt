/*
 * Shows the access-data settings screen, with a username field and three masked password fields.
 * onViewCreated fills the username from the e-mail in the stored user JSON, attaches the close and
 * save listeners with their codes, and observes the view model's accessResult through
 * DispatchObserver. One shared passwordWatcher re-checks, after each edit to any password field,
 * whether save may be enabled. viewModel and dialogManager are public, and the listeners and
 * observer receive this fragment.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.proyecto.cmasclub.tgcustom.R
import app.listeners.SettingsClickListener
import gg.DataAccessViewModel
import app.observers.DispatchObserver
import org.json.JSONObject
import loading.CenterViewModel
import tc.TextInputs
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DataAccessSettingsFragment : Fragment() {

    /**
     * Created on the first read, which happens in onViewCreated; LazyThreadSafetyMode.NONE does no
     * locking, so reads have to stay on the main thread where the lifecycle callbacks run.
     */
    val viewModel: DataAccessViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<DataAccessViewModel>()
    }

    /**
     * Assigned in onViewCreated before the result observer and the save listener are attached, so
     * both find it set; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var dialogManager: CenterViewModel

    companion object {
        private const val backCode = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_data_access_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(
            SettingsClickListener(
                this,
                backCode
            )
        )

        requireView().run {
            // Masks all three password fields in code, whatever input type the layout gives them.
            findViewById<TextInputEditText>(R.id.et_current_password_data_access).transformationMethod =
                PasswordTransformationMethod()
            findViewById<TextInputEditText>(R.id.et_new_password_data_access).transformationMethod =
                PasswordTransformationMethod()
            findViewById<TextInputEditText>(R.id.et_repeat_new_password_data_access).transformationMethod =
                PasswordTransformationMethod()
        }


        dialogManager = CenterViewModel(childFragmentManager, 20L)

        val usernameField = requireView().findViewById<TextInputEditText>(R.id.et_username_data_access)
        val userRepository = viewModel.userRepository
        // Falls back to the generic user label when the stored user data has no readable e-mail
        val username = try {
            val preferences = userRepository.preferences
            val userData = preferences.sharedPreferences.getString(preferences.userDataKey, "") ?: ""
            // Both an empty stored string and JSON without an "email" key make JSONObject throw,
            // so a stored "" shows the txt_user label rather than an empty field.
            JSONObject(userData).getString("email")
        } catch (e: Exception) {
            userRepository.context.resources.getString(R.string.txt_user)
        }
        usernameField.setText(username)

        viewModel.accessResult.observe(viewLifecycleOwner, DispatchObserver(this))

        // Code 1 marks the save action and backCode (0) marks close.
        // SettingsClickListener tells the two apart only by this code.
        requireView().findViewById<Button>(R.id.bt_save_data_access).setOnClickListener(
            SettingsClickListener(
                this,
                1
            )
        )

        // One watcher instance serves all three fields because its check reads every field each
        // time, no matter which one changed.
        requireView().run {
            findViewById<TextInputEditText>(R.id.et_current_password_data_access).addTextChangedListener(
                passwordWatcher
            )
            findViewById<TextInputEditText>(R.id.et_new_password_data_access).addTextChangedListener(
                passwordWatcher
            )
            findViewById<TextInputEditText>(R.id.et_repeat_new_password_data_access).addTextChangedListener(
                passwordWatcher
            )
        }
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onViewCreated adds
     * it to the fields.
     */
    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Save is enabled only when TextInputs.textLength is above zero for all three fields:
        // current "abc", new "" and repeat "x" leaves it disabled. This runs only after an edit,
        // so until then the button keeps the state the layout gives it.
        override fun afterTextChanged(s: Editable?) {
            requireView().findViewById<Button>(R.id.bt_save_data_access).isEnabled =
                TextInputs.textLength(
                    requireView().findViewById<TextInputEditText>(R.id.et_current_password_data_access)
                ) > 0 && TextInputs.textLength(
                    requireView().findViewById<TextInputEditText>(R.id.et_new_password_data_access)
                ) > 0 && TextInputs.textLength(
                    requireView().findViewById<TextInputEditText>(R.id.et_repeat_new_password_data_access)
                ) > 0
        }
    }
}
