package tasks

import android.view.View
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.shop.ui.fragments.ShopProductFragment

/** Hides the buy button's progress once the store call has answered. */
class ShopProductDelayedTask(private val fragment: ShopProductFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.progress_buy_from_web)?.visibility = View.GONE
    }
}
