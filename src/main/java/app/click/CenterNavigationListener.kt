/*
 * Handles poll callbacks for the main center fragment. A reload asks the fragment to refresh. A QR
 * request navigates only while the controller's current destination is main_center.
 */
package app.click

import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.center.ui.MainCenterFragment
import poll.PollFragment

class CenterNavigationListener(private val fragment: MainCenterFragment) : PollFragment.PollListener {
    override fun reloadCenter() {
        fragment.apply {
            refreshCenter()
        }
    }

    override fun navigateToQr() {
        val navController = fragment.navController
        if (navController.currentDestination?.id == R.id.main_center) {
            navController.navigate(R.id.nav_to_qr, null, null)
        }
    }
}
