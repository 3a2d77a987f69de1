/*
 * Routes the terms step's two buttons. Index 0 pops back to the previous step, and index 1 asks
 * the view model to accept the terms. Any other index does nothing.
 */
package signup

import android.view.View
import com.zalnerix.login.fragment.TermsConditionsFragment

/** The terms step's buttons, by index: 0 back, 1 accept. */
class TermsClickListener(private val fragment: TermsConditionsFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> fragment.navController.popBackStack()
            1 -> fragment.viewModel.acceptTerms()
        }
    }
}
