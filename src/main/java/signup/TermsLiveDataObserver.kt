package signup

import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.login.fragment.TermsConditionsFragment
import login.openStep
import state.ResultState
import utils.LegalTextBinder

/**
 * The terms step's observers, by index: 0 the button's enabled state, 1 the legal text's url,
 * 2 the request state (the loading dialog, then the next step).
 */
class TermsLiveDataObserver<T>(private val fragment: TermsConditionsFragment, private val index: Int) : Observer<T> {
    override fun onChanged(value: T) {
        val view = fragment.requireView()
        when (index) {
            0 -> view.findViewById<Button>(R.id.btn_terms_conditions).isEnabled = value as Boolean
            1 -> LegalTextBinder.bind(
                view.findViewById<TextView>(R.id.text_terms_conditions_general_message),
                R.string.txt_terms_conditions_message_general, "terms_conditions", value as String?
            )
            2 -> if (value == ResultState.Progress) {
                fragment.loadingDialog.show()
            } else {
                fragment.loadingDialog.dismiss()
                fragment.viewModel.nextStep?.let { fragment.openStep(it) }
            }
        }
    }
}
