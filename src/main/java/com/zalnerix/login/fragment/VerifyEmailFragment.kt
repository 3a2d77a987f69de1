/*
 * Shows the email verification step, with one button that asks the view model to check whether the
 * email is verified and another that asks it to send a new email. Each answer arrives as a Boolean
 * on a LiveData, and its observer passes a success block to the loading helper, which either opens
 * the next step or shows a toast. The observers are fields that are attached to the view's owner
 * in onViewCreated and detached in onDestroyView.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.proyecto.cmasclub.tgcustom.R
import loading.CenterViewModel
import kotlinx.android.synthetic.main.fragment_verify_email.*
import login.openStep
import login.verify.VerifyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerifyEmailFragment : Fragment() {

    private var navController: NavController? = null
    private val viewModel: VerifyViewModel by viewModel()

    private var loadingDialogHelper: CenterViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_verify_email, container, false
        )
    }

    override fun onDestroyView() {
        // Detaching here lets the same observer instances be attached to the next view's owner,
        // because LiveData rejects one observer bound to two different owners.
        viewModel.emailSent.removeObserver(emailSentObserver)
        viewModel.emailVerified.removeObserver(emailVerifiedObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        view.findViewById<View>(R.id.iv_back).setOnClickListener {
            // Back closes the whole activity rather than popping the navigation stack.
            activity?.finish()
        }
        view.findViewById<TextView>(R.id.header_title_double_text).text =
            getString(R.string.txt_to_continue)
        view.findViewById<TextView>(R.id.header_subtitle_double_text).text =
            getString(R.string.txt_verify_email)
        btn_verify_email.setOnClickListener {
            viewModel.verifyEmail()
        }

        btn_send_new_email.setOnClickListener {
            viewModel.sendNewEmail()
        }

        // This helper is made before the observers are attached, because both observers reach it
        // through a safe call and skip all their work while it is null.
        loadingDialogHelper = CenterViewModel(childFragmentManager, 20L)

        viewModel.emailVerified.observe(viewLifecycleOwner, emailVerifiedObserver)
        viewModel.emailSent.observe(viewLifecycleOwner, emailSentObserver)
    }

    /**
     * The next step opens only when verified is true and nextStep is non-null; if either check
     * fails, the not-verified toast is shown.
     */
    private val emailVerifiedObserver = Observer<Boolean> { verified ->
        loadingDialogHelper?.manage(
            success = {
                viewModel.nextStep?.takeIf { verified }?.let { openStep(it) } ?: Toast.makeText(
                    requireContext(), R.string.txt_email_not_verified, Toast.LENGTH_SHORT
                ).show()
            }
        )
    }

    private val emailSentObserver = Observer<Boolean> { sent ->
        loadingDialogHelper?.manage(
            success = {
                Toast.makeText(
                    requireContext(),
                    if (sent) R.string.txt_email_sent else R.string.txt_generic_error_message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }
}
