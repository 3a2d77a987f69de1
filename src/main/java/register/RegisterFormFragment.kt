package register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.ErrorData
import com.zalnerix.common.entities.api.register.RegisterData
import com.zalnerix.common.entities.api.register.centers.CentersToRegister
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem
import login.verify.SignUpViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import result.Result
import signup.signUpStepArgs

/**
 * The sign-up form of the second tab of SignUpLoginFragment: the center open for sign-up, e-mail
 * and password; once the e-mail is free, the sign-up steps open.
 */
class RegisterFormFragment : Fragment() {

    val signUpViewModel: SignUpViewModel by viewModel()

    /** The centers open for sign-up, and the one picked. */
    @JvmField
    var centers: CentersToRegister = CentersToRegister()
    @JvmField
    var selectedCenter: CentersToRegisterItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_register_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        signUpViewModel.centers.observe(viewLifecycleOwner) {
            if (it is Result.Success) centers = it.data
        }
        signUpViewModel.emailChecked.observe(viewLifecycleOwner) { result ->
            view.findViewById<View>(R.id.frame_content).visibility = View.VISIBLE
            view.findViewById<View>(R.id.frame_loading).visibility = View.GONE
            val center = selectedCenter ?: return@observe
            if (result is Result.Success) {
                findNavController().navigate(
                    R.id.action_to_steps_gender,
                    signUpStepArgs(center, RegisterData(text(R.id.et_sign_up_email), text(R.id.et_sign_up_pass), center.id))
                )
            } else {
                view.findViewById<TextInputLayout>(R.id.et_sign_up_email_layout).error =
                    ((result as Result.Failure).customMessage as? ErrorData)?.message
                        ?: getString(R.string.txt_generic_error_message)
            }
        }
        // The center picker lists the centers loaded by then (app.click.ClickHandler kind 20); the
        // form is checked and sent by app.ui.click.ClickHandler kind 24.
        view.findViewById<View>(R.id.et_sign_up_center).setOnClickListener { app.click.ClickHandler(centers, this).onClick(it) }
        view.findViewById<View>(R.id.btn_sign_up_continue).setOnClickListener(app.ui.click.ClickHandler(this))
        signUpViewModel.loadCenters()
    }

    /** Shows [center] in the center field and keeps it as the pick. */
    fun selectCenter(center: CentersToRegisterItem?) {
        selectedCenter = center
        requireView().findViewById<TextView>(R.id.et_sign_up_center).text = center?.name
    }

    private fun text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
}
