package diaryui

import android.view.View
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.diary.ui.MainDiaryFragment

/** The diary header's buttons: 0 the right icon (settings), 1 the left icon (QR), 2 the wallet. */
class HeaderClickListener(private val fragment: MainDiaryFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val navController = fragment.navController
        val action = when (kind) {
            0 -> R.id.nav_to_settings
            1 -> R.id.nav_to_qr
            else -> R.id.nav_to_wallet
        }
        // Acts only while the diary is the current tab, so a second tap after leaving it is dropped.
        if (navController.currentDestination?.id == R.id.main_diary) navController.navigate(action)
    }
}
