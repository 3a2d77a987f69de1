package t0

import com.zalnerix.common.entities.api.shop.ShopHighlightsProducts
import com.zalnerix.shop.ui.fragments.MainShopFragment

/** Hands the loaded highlights to the shop list, whose header row shows them. */
class HighlightsRunnable(
    private val fragment: MainShopFragment,
    private val products: ShopHighlightsProducts?
) : Runnable {
    override fun run() {
        fragment.productAdapter?.let {
            it.highlights = products
            it.notifyItemChanged(0)
        }
    }
}
