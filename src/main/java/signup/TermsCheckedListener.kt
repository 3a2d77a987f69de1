package signup

import android.widget.CompoundButton
import com.zalnerix.login.fragment.TermsConditionsFragment

/** The terms switch: accepting them enables the button. */
class TermsCheckedListener(private val fragment: TermsConditionsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.viewModel.enabled.value = isChecked
    }
}
