package login

import android.view.View
import com.zalnerix.login.fragment.SelectorCenterFragment

/** The center pick's buttons, by index: 0 back, 1 confirm the picked center. */
internal class ClickListener(
    private val fragment: SelectorCenterFragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> fragment.navController?.popBackStack()
            1 -> fragment.selectorViewModel.confirmCenter()
        }
    }
}
