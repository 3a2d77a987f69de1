/*
 * Result-screen callback that presses back on the fragment's activity and does nothing once the
 * fragment is detached.
 */
package shop2

import app.dialog.ResultScreenFragment
import com.zalnerix.shop.ui.fragments.ShopProductFragment

class ShopProductBackListener(val fragment: ShopProductFragment): ResultScreenFragment.ActionCallback {
    override fun onAction() {
        fragment.activity?.onBackPressed()
    }
}
