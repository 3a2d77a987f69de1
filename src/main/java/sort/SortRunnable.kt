package sort

import com.zalnerix.common.utils.ShopOrderType
import shop.ShopAdapter

/** Runs the product search again in the order picked (null: the default order). */
class SortRunnable(private val adapter: ShopAdapter, private val order: ShopOrderType?) : Runnable {
    override fun run() {
        adapter.listener.onSortSelected(order)
    }
}
