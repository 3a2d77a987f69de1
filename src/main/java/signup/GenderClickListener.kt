package signup

import android.view.View
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.login.fragment.StepsGenderFragment

/** The gender step's taps, by index: 0 male, 1 female (each opens the birth-date step), 2 back, 3 why. */
class GenderClickListener(private val fragment: StepsGenderFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0, 1 -> {
                fragment.args.registerData.gender = if (index == 0) "M" else "F"
                fragment.navController.navigate(R.id.action_steps_gender_to_birthday, fragment.args.toBundle())
            }
            2 -> fragment.navController.popBackStack()
            3 -> fragment.showWhyNeedData()
        }
    }
}
