package login

import android.os.Bundle
import signup.SignUpStepArgs

/** The sign-up terms' arguments: the center and the data of the steps before. */
class SignUpTermsConditionsFragmentArgs(bundle: Bundle) : SignUpStepArgs(bundle) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SignUpTermsConditionsFragmentArgs(bundle)
    }
}
