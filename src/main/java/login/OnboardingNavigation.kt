package login

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.onboarding.OnboardingStep
import com.proyecto.cmasclub.tgcustom.R

/** Opens the screen of the member's next onboarding step; home also tells a login left open to close (NAV_TO_HOME). */
fun Fragment.openStep(step: OnboardingStep) {
    findNavController().navigate(
        when (step) {
            OnboardingStep.SELECT_CENTER -> R.id.action_to_selector_center
            OnboardingStep.PASSWORD -> R.id.action_to_create_new_password_graph
            OnboardingStep.TERMS_CONDITIONS -> R.id.action_to_terms_conditions_graph
            OnboardingStep.INDUCTION -> R.id.action_to_induction_graph
            OnboardingStep.VERIFY_EMAIl -> R.id.action_to_sign_up_verify_email
            else -> R.id.action_to_homeActivity
        }
    )
    if (step == OnboardingStep.HOME) activity?.sendBroadcast(Intent("com.Intelinova.TgApp.NAV_TO_HOME"))
    // Home, the induction survey and the e-mail verification open in activities of their own, and the screen that opened them closes.
    if (step == OnboardingStep.HOME || step == OnboardingStep.INDUCTION || step == OnboardingStep.VERIFY_EMAIl) activity?.finish()
}
