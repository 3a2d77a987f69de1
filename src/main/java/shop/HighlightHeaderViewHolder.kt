/*
 * Holds the views of the shop header row, looked up once when the holder is built. It also keeps
 * the callbacks, the optional sort listener, the child fragment manager and the currency handed in
 * by its creator, so binding code can reach them through the holder. The sort listener may be
 * null.
 */
package shop

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Currency
import com.zalnerix.commonfunctions.ui.HeaderAssistant
import dialog.shoporder.OrderByShopDialogFragment

/**
 * ViewHolder that defines the views for the highlight products
 */
internal class HighlightHeaderViewHolder(
    view: View,
    val headerShopDelegate: ProductShopCallbacks,
    val sortSelectionListener: OrderByShopDialogFragment.OnOrderSelectedListener?,
    val childFragmentManager: FragmentManager,
    val currency: Currency
) : RecyclerView.ViewHolder(view) {

    /**
     * Each lookup runs once against the inflated row; a missing id gives a null that only shows up
     * when the field is used.
     */
    val highlightList = view.findViewById<RecyclerView>(R.id.rv_highlight_products)
    val highlightGroup = view.findViewById<View>(R.id.group_highlight_products)
    val loadingFrame = view.findViewById<View>(R.id.frame_loading)
    val headerAssistant = view.findViewById<HeaderAssistant>(R.id.header_assistant)
    val sortButton = view.findViewById<TextView>(R.id.btn_sort_for)
    val sortedNameLabel = view.findViewById<TextView>(R.id.tv_sorted_name)

    /**
    * Constants
    */
    companion object{
        const val DEFAULT_HIGHLIGHT_MODE = 0
    }
}
