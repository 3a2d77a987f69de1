/*
 * Each dialog view gets its own instance; the boxes only change the dialog's pending order, which
 * accept then reports before closing.
 */
package dialog.shoporder

import android.view.View
import com.zalnerix.common.utils.ShopOrderType

/** The order dialog's views: 0 accept, 1 cancel, 2 to 5 the four orders' boxes. */
class OrderDialogClickListener(
    private val dialog: OrderByShopDialogFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Boxes map by enum position: index 2 gives PRICE_ASCENDING, 5 gives ALPHABETICAL_INVERSE.
        when (index) {
            0 -> {
                dialog.listener?.onOrderSelected(dialog.selectedOrder)
                dialog.dismiss()
            }
            1 -> dialog.dismiss()
            else -> dialog.applySelectedOrder(ShopOrderType.values()[index - 2])
        }
    }
}
