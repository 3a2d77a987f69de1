/*
 * Validates the height sign-up step and moves on. The height is read in centimetres, or in feet
 * and inches converted to centimetres when the center uses imperial units. Only values from 50 to
 * 250 are stored in the register data and passed to the terms step. Any other value makes the
 * fragment show its error state instead.
 */
package signup

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.login.fragment.StepsHeightFragment
import textinput.intValue
import kotlin.math.roundToInt

/** The height step's taps, by index: 0 next (the sign-up terms, for a likely height), 1 back, 2 why. */
class HeightClickListener(private val fragment: StepsHeightFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val root = fragment.requireView()
                val cm = if (fragment.args.settings.isImperialMetric()) {
                    // For example, 5 ft 9 in is 69 inches, and 69 × 2.54 = 175.26, which rounds to
                    // 175 cm.
                    val inches = root.findViewById<TextInputEditText>(R.id.et_height_feet).intValue() * 12 +
                            root.findViewById<TextInputEditText>(R.id.et_height_inches).intValue()
                    (inches * 2.54).roundToInt()
                } else {
                    root.findViewById<TextInputEditText>(R.id.et_sign_up_height).intValue()
                }
                // Both bounds are inclusive, so 50 and 250 pass.
                if (cm !in MIN_CM..MAX_CM) {
                    fragment.updateErrorState()
                } else {
                    fragment.args.registerData.height = cm
                    fragment.navController.navigate(R.id.action_steps_height_to_sign_up_terms, fragment.args.toBundle())
                }
            }
            1 -> fragment.navController.popBackStack()
            2 -> fragment.showWhyNeedData()
        }
    }

    private companion object {
        const val MIN_CM = 50
        const val MAX_CM = 250
    }
}
