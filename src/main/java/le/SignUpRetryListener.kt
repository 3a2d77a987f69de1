package le

import com.zalnerix.login.fragment.SignUpTermsConditionsFragment
import app.dialog.ResultScreenFragment

/** The sign-up error screen's retry: the account is created again with the same data. */
internal class SignUpRetryListener(private val fragment: SignUpTermsConditionsFragment) : ResultScreenFragment.ActionCallback {
    override fun onAction() = fragment.submitTerms()
}
