package login

import android.view.View
import com.zalnerix.login.fragment.SignUpTermsConditionsFragment

/** The sign-up terms' buttons, by index: 0 back, 1 create the account. */
internal class ButtonClickListener(
    private val fragment: SignUpTermsConditionsFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> fragment.navController?.popBackStack()
            1 -> fragment.submitTerms()
        }
    }
}
