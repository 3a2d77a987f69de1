/*
 * A dialog for picking one of four shop sort orders, each shown as a checkbox. A caller can set
 * selectedOrder before the view exists; onViewCreated then passes it to applySelectedOrder, which
 * keeps at most one box checked and enables the accept button only when an order is chosen. Each
 * button and box gets an OrderDialogClickListener built with this fragment and its own index from
 * 0 to 5.
 */
package dialog.shoporder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.utils.ShopOrderType
import kotlinx.android.synthetic.main.dialog_order_by_shop.*

class OrderByShopDialogFragment : DialogFragment() {

    // Public callback for the chosen order; nothing in this class calls it directly.
    var listener: OnOrderSelectedListener? = null
    var selectedOrder: ShopOrderType? = null

    // Reads the synthetic views, so it needs the inflated layout and runs from onViewCreated
    // onward. Clearing all four boxes first keeps a single check. For example, PRICE_DESCENDING
    // leaves only cb_price_descending checked, stores it and enables accept. Null leaves every box
    // clear, resets selectedOrder and disables accept.
    fun applySelectedOrder(shopOrderType: ShopOrderType?) {
        cb_price_ascending.isChecked = false
        cb_price_descending.isChecked = false
        cb_order_alphabetical.isChecked = false
        cb_order_alphabetical_inverse.isChecked = false

        when (shopOrderType) {
            ShopOrderType.PRICE_ASCENDING -> {
                cb_price_ascending.isChecked = true
            }
            ShopOrderType.PRICE_DESCENDING -> {
                cb_price_descending.isChecked = true
            }
            ShopOrderType.ALPHABETICAL -> {
                cb_order_alphabetical.isChecked = true
            }
            ShopOrderType.ALPHABETICAL_INVERSE -> {
                cb_order_alphabetical_inverse.isChecked = true
            }
            else -> {
                selectedOrder = null
                btn_accept.isEnabled = false
                return
            }
        }

        selectedOrder = shopOrderType
        btn_accept.isEnabled = true
    }

    companion object {
        const val ZERO_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_order_by_shop, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applySelectedOrder(selectedOrder)
        // The accept button takes index 0 and cancel takes 1. The four order boxes follow as 2 to
        // 5, in the same order as the branches of applySelectedOrder.
        btn_accept.setOnClickListener(OrderDialogClickListener(this, ZERO_INDEX))
        btn_cancel.setOnClickListener(OrderDialogClickListener(this, 1))
        cb_price_ascending.setOnClickListener(OrderDialogClickListener(this, 2))
        cb_price_descending.setOnClickListener(OrderDialogClickListener(this, 3))
        cb_order_alphabetical.setOnClickListener(OrderDialogClickListener(this, 4))
        cb_order_alphabetical_inverse.setOnClickListener(OrderDialogClickListener(this, 5))
    }

    interface OnOrderSelectedListener {
        fun onOrderSelected(shopOrderType: ShopOrderType?)
    }
}
