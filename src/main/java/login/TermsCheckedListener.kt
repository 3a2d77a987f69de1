package login

import android.widget.Button
import android.widget.CompoundButton
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.login.fragment.SignUpTermsConditionsFragment

/** The sign-up terms switch: the account can be created once the terms are accepted. */
internal class TermsCheckedListener(private val fragment: SignUpTermsConditionsFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.requireView().findViewById<Button>(R.id.btn_create_account).isEnabled = isChecked
    }
}
