/*
 * Handles the birth-date step's buttons, with one listener per index. The date picker reports back
 * to the fragment, which acts as its date-set listener. Next copies the fragment's chosen
 * birthdate into the shared register data, then passes the same arguments to the height step.
 */
package signup

import android.app.DatePickerDialog
import android.view.View
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.login.fragment.StepsDateBirthdayFragment
import java.util.Calendar

/** The birth-date step's taps, by index: 0 the date picker, 1 next (the height step), 2 back, 3 why. */
class BirthdayClickListener(private val fragment: StepsDateBirthdayFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val today = Calendar.getInstance()
                // The picker opens twenty years before today, on the current month and day.
                DatePickerDialog(
                    fragment.requireContext(), fragment, today.get(Calendar.YEAR) - 20,
                    today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
            1 -> {
                fragment.args.registerData.birthdate = fragment.birthdate
                fragment.navController.navigate(R.id.action_steps_birthday_to_height, fragment.args.toBundle())
            }
            2 -> fragment.navController.popBackStack()
            3 -> fragment.showWhyNeedData()
        }
    }
}
