/*
 * Last sign-up step: shows the legal text, two switches and a create-account button for the center
 * passed in the navigation arguments. submitTerms reads both switches and writes them into
 * registerData. It then hands the center and that data to TermsViewModel.registerUser, after
 * showing the loading dialog. termsAccepted is observed for the view's lifetime and the observer
 * is removed in onDestroyView.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.register.Preference
import com.zalnerix.common.entities.api.register.Terms
import login.ButtonClickListener
import login.SignUpTermsConditionsFragmentArgs
import login.TermsCheckedListener
import app.observers.DispatchObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.LegalTextBinder
import loading.CenterViewModel
import login.verify.TermsViewModel

internal class SignUpTermsConditionsFragment : Fragment() {

    var navController: NavController? = null
    val termsViewModel: TermsViewModel by viewModel()
    /**
     * The navigation arguments, carrying center and registerData.
     */
    val args: SignUpTermsConditionsFragmentArgs by navArgs()

    var loadingDialog: CenterViewModel? = null

    private val termsObserver = DispatchObserver(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_sign_in_terms_conditions,
            container,
            false
        )
    }

    override fun onDestroyView() {
        termsViewModel.termsAccepted.removeObserver(termsObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(ButtonClickListener(this, 0))
        view.findViewById<TextView>(R.id.header_title_double_text).text = getString(R.string.txt_now)
        view.findViewById<TextView>(R.id.header_subtitle_double_text).text =
            getString(R.string.txt_legal_roll)
        // Fills the general message from the string resource and passes the key "terms_conditions"
        // with the center's publicLOPDUrl.
        LegalTextBinder.bind(
            view.findViewById<AppCompatTextView>(R.id.text_terms_conditions_general_message),
            R.string.txt_terms_conditions_message_general,
            "terms_conditions",
            args.center.publicLOPDUrl
        )

        view.findViewById<SwitchCompat>(R.id.switch_terms_conditions_general)
            .setOnCheckedChangeListener(TermsCheckedListener(this))
        view.findViewById<Button>(R.id.btn_create_account).setOnClickListener(ButtonClickListener(this, 1))

        // Must exist before submitTerms runs, otherwise the safe call there shows nothing.
        loadingDialog = CenterViewModel(childFragmentManager, 20L)
        termsViewModel.termsAccepted.observe(viewLifecycleOwner, termsObserver)
    }

    /**
     * Reads both switches from the live view through requireView, so it must only run while the
     * view exists.
     */
    fun submitTerms() {
        loadingDialog?.show()
        val tcGeneral = requireView().findViewById<SwitchCompat>(
            R.id.switch_terms_conditions_general
        ).isChecked
        val pushEmail = requireView().findViewById<SwitchCompat>(
            R.id.switch_terms_conditions_push_email
        ).isChecked

        // apply sets terms and preference on registerData and passes that same object on. An
        // unchecked general switch is still sent, as Terms(false).
        termsViewModel.registerUser(
            args.center,
            args.registerData.apply {
                this.terms = Terms(tcGeneral)
                this.preference = Preference(pushEmail)
            }
        )
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
