package diary

import android.view.View
import com.proyecto.cmasclub.tgcustom.R

/** The weight card's buttons: 0 weighs in on the smart scale, 1 records the weight by hand. */
internal class WeightClickListener(private val component: WeightDiaryComponent, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val navController = component.navController ?: return
        val action = if (kind == 0) R.id.nav_to_register_weight else R.id.nav_to_manual_register_weight
        if (navController.currentDestination?.getAction(action) != null) navController.navigate(action)
    }
}
