package shop

import android.view.View

/** The shop header's icons: 0 the left (QR) icon, 1 the wallet. */
internal class HeaderClickListener(
    private val holder: HighlightHeaderViewHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) holder.headerShopDelegate.onSearchClicked()
        else holder.headerShopDelegate.onFilterClicked()
    }
}
