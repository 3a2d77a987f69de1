/*
 * Builds the main settings menu. It shows the stored app version, wires each menu control to a
 * MainSettingsClickListener with its own code, and shows some buttons only when a condition holds:
 * the assistant button needs the center's onboarding permission, the Google Fit unlink button
 * needs the Fit scope to be granted, and the bascule button needs a stored flag. onViewCreated
 * sets navController and dialogManager, and versionResult is observed through one DispatchObserver
 * that onDestroyView removes.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.settings.component.ButtonSettings
import androidx.navigation.Navigation
import app.listeners.MainSettingsClickListener
import gg.MainSettingsViewModel
import app.observers.DispatchObserver
import loading.CenterViewModel
import tb.GoogleFitHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.navigation.NavController

/**
 * Settings Main Screen
 */
class MainSettingsFragment : Fragment() {

    val viewModel: MainSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MainSettingsViewModel>()
    }

    /**
     * Found from the view at the start of onViewCreated, before any listener that receives this
     * fragment is attached.
     */
    lateinit var navController: NavController

    lateinit var dialogManager: CenterViewModel

    companion object {
        private const val fragmentRequestCode = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_main_settings, container, false)
    }

    override fun onDestroyView() {
        // Removing this observer instance, which lives as long as the fragment, lets a recreated
        // view observe with the same instance again.
        viewModel.versionResult.removeObserver(versionObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(
            MainSettingsClickListener(this, 0)
        )

        val versionView = requireView().findViewById<TextView>(R.id.tv_app_version_settings)
        val versionPreferences = viewModel.versionPreferences
        // A missing key and the "" default both give an empty version, and a null result is also
        // turned into "", so the text is never formatted with null. A stored "1.2.0" is passed
        // unchanged as the format argument.
        val version = versionPreferences.sharedPreferences.getString(versionPreferences.key, "")
        versionView.text = getString(R.string.txt_settings_version, version ?: "")

        // Each code from 0 to 13 is used by exactly one control here: 0 close, 1 questions, 2 sign
        // off, 3 Google Fit, 4 bascule, 5 to 12 the buttons in the order below, and 13 assistant.
        requireView().findViewById<ButtonSettings>(R.id.settings_delete_account)
            .setOnClickListener(MainSettingsClickListener(this, 5))

        requireView().findViewById<ButtonSettings>(R.id.settings_privacy_policy)
            .setOnClickListener(MainSettingsClickListener(this, 6))

        requireView().findViewById<ButtonSettings>(R.id.settings_terms_of_use)
            .setOnClickListener(MainSettingsClickListener(this, 7))

        requireView().findViewById<ButtonSettings>(R.id.settings_data_download)
            .setOnClickListener(MainSettingsClickListener(this, 8))

        requireView().findViewById<ButtonSettings>(R.id.settings_notification_notice)
            .setOnClickListener(MainSettingsClickListener(this, 9))

        requireView().findViewById<ButtonSettings>(R.id.settings_access_information)
            .setOnClickListener(MainSettingsClickListener(this, 10))

        requireView().findViewById<ButtonSettings>(R.id.settings_personal_information)
            .setOnClickListener(MainSettingsClickListener(this, 11))

        requireView().findViewById<ButtonSettings>(R.id.settings_change_language)
            .setOnClickListener(MainSettingsClickListener(this, 12))

        // Only the assistant button is set in both directions: VISIBLE with a listener when
        // onboarding is active, and an explicit GONE otherwise.
        if (viewModel.centerRepository.getCenterData().centerPermission.isActiveOnBoarding) {
            requireView().findViewById<ButtonSettings>(R.id.settings_assistant_config).visibility =
                View.VISIBLE

            requireView().findViewById<ButtonSettings>(R.id.settings_assistant_config)
                .setOnClickListener(MainSettingsClickListener(this, 13))
        } else requireView().findViewById<ButtonSettings>(R.id.settings_assistant_config).visibility =
            View.GONE

        requireView().findViewById<ButtonSettings>(R.id.settings_frecuent_questions)
            .setOnClickListener(MainSettingsClickListener(this, 1))

        requireView().findViewById<ButtonSettings>(R.id.settings_sign_off)
            .setOnClickListener(MainSettingsClickListener(this, 2))

        // The unlink and bascule buttons are only ever made visible here. When their condition
        // fails they keep the layout's visibility and get no click listener.
        if (GoogleSignIn.hasPermissions(
                GoogleFitHelper(this).googleFitAccount,
                GoogleFitHelper.scope
            )
        ) {
            requireView().findViewById<ButtonSettings>(R.id.settings_unlink_google_fit)
                .setOnClickListener(MainSettingsClickListener(this, 3))

            requireView().findViewById<ButtonSettings>(R.id.settings_unlink_google_fit).visibility =
                View.VISIBLE
        }

        val basculePreferences = viewModel.basculeRepository.preferences
        if (basculePreferences.sharedPreferences.getBoolean(basculePreferences.basculeKey, false)) {
            requireView().findViewById<ButtonSettings>(R.id.settings_bascule_config).visibility =
                View.VISIBLE

            requireView().findViewById<ButtonSettings>(R.id.settings_bascule_config)
                .setOnClickListener(MainSettingsClickListener(this, 4))
        }

        // Set after the click listeners are attached. Clicks are only delivered after this method
        // returns, so the listeners find it set.
        dialogManager = CenterViewModel(childFragmentManager, 20L)

        viewModel.versionResult.observe(viewLifecycleOwner, versionObserver)
    }

    /**
     * Created with the fragment and reused across view recreations, which is why onDestroyView
     * removes it explicitly.
     */
    private val versionObserver: Observer<in Boolean> = DispatchObserver(this)
}
