/*
 * Connects Paging to a RecyclerView by hand. An AsyncPagingDataDiffer holds the paged product
 * pairs, and its ListUpdateCallback passes each change on to this adapter. submitData, snapshot,
 * loadStateFlow and addLoadStateListener only forward to the differ. The header row carries the
 * highlights carousel, the sort controls and two header actions. An order picked in
 * OrderByShopDialogFragment comes back through onOrderSelected, which redraws the header and posts
 * a SortRunnable.
 */
package shop

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickHandler
import app.recycler.MixedListAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Currency
import com.zalnerix.common.entities.api.shop.Product
import com.zalnerix.common.entities.api.shop.ShopHighlightsProducts
import com.zalnerix.common.utils.ShopOrderType
import dialog.shoporder.OrderByShopDialogFragment
import shop.product.ProductViewHolder
import sort.SortRunnable

/**
 * Paged list of product rows, each showing one product and an optional second, with a header row
 * at adapter position 0. Every paged index is therefore adapter position minus one, and the paged
 * rows' updates reach the list one position down.
 */
class ShopAdapter(
    val listener: ProductShopCallbacks,
    private val fragmentManager: FragmentManager,
    private var sortOrder: ShopOrderType?,
    var highlights: ShopHighlightsProducts? = null,
    private val currency: Currency
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OrderByShopDialogFragment.OnOrderSelectedListener {

    object ShopDiffCallback : DiffUtil.ItemCallback<Pair<Product, Product?>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Product, Product?>,
            newItem: Pair<Product, Product?>
        ): Boolean {
            // Identity uses equals on both products. A null second on both sides counts as equal,
            // while null against non-null does not.
            return oldItem.first == newItem.first && oldItem.second == newItem.second
        }

        override fun areContentsTheSame(
            oldItem: Pair<Product, Product?>,
            newItem: Pair<Product, Product?>
        ): Boolean {
            // This is only reached for pairs already judged the same item. It compares ids alone,
            // with a null second on both sides matching through ?.id.
            return oldItem.first.id == newItem.first.id && oldItem.second?.id == newItem.second?.id
        }


    }

    /**
     * The differ works in paged indexes. Each callback below shifts its positions by one before
     * notifying, so the header row never moves.
     */
    private val differ = AsyncPagingDataDiffer(ShopDiffCallback, object : ListUpdateCallback {
        // A saved scroll position waits for the first rows, not the header alone.
        override fun onInserted(position: Int, count: Int) {
            stateRestorationPolicy = StateRestorationPolicy.ALLOW
            notifyItemRangeInserted(position + 1, count)
        }
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + 1, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + 1, toPosition + 1)
        override fun onChanged(position: Int, count: Int, payload: Any?) =
            notifyItemRangeChanged(position + 1, count, payload)
    })

    init {
        // Restoration starts blocked and onInserted switches it to ALLOW. A saved scroll state is
        // therefore never applied to a list holding only the header.
        stateRestorationPolicy = StateRestorationPolicy.PREVENT
    }

    /**
     * This is a getter, so each read returns the differ's flow rather than a copy taken at
     * construction.
     */
    val loadStateFlow get() = differ.loadStateFlow

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) = differ.addLoadStateListener(listener)

    /**
     * This suspends while the differ takes in the PagingData, so it must be called from a
     * coroutine. The resulting row changes arrive through the ListUpdateCallback above.
     */
    suspend fun submitData(pagingData: PagingData<Pair<Product, Product?>>) = differ.submitData(pagingData)

    /**
     * Indexes in the snapshot are paged indexes, one less than adapter positions.
     */
    fun snapshot() = differ.snapshot()

    /**
     * Takes a paged index and may return null for a row not yet loaded. The read also tells Paging
     * which index is in use.
     */
    private fun getItem(position: Int) = differ.getItem(position)

    override fun onOrderSelected(order: ShopOrderType?) {
        // The order is stored before notifyItemChanged, so the header rebind reads the new value.
        // A null order puts the header back in its unsorted state.
        this.sortOrder = order
        // refresh the header so it shows the chosen order
        this.notifyItemChanged(0, false)
        // The Handler uses the main looper, so SortRunnable runs on the UI thread 300 ms later,
        // after the header refresh has been requested.
        Handler(Looper.getMainLooper()).postDelayed(
            SortRunnable(
                this,
                order
            ), 300
        )
    }

    // one extra row for the header
    override fun getItemCount(): Int {
        return differ.itemCount + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HighlightHeaderViewHolder) {
            // The order is copied to a local so that the button text, the label and ClickHandler
            // below all see one value.
            val order = sortOrder
            // The let yields Unit when highlights exists and null only when highlights is null.
            // The null check that follows therefore covers only the missing-highlights case.
            val highlightList = highlights?.let {
                if (it.productsHighlights.isNotEmpty()) {
                    // A new LinearLayoutManager and MixedListAdapter are built each time the
                    // header is bound.
                    holder.highlightList.setHasFixedSize(true)
                    holder.highlightList.layoutManager =
                        LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
                    holder.highlightList.adapter =
                        MixedListAdapter(it, holder.headerShopDelegate, holder.currency)
                    holder.highlightGroup.visibility = View.VISIBLE
                } else holder.highlightGroup.visibility = View.GONE
            }
            if (highlightList == null) {
                holder.highlightGroup.visibility = View.GONE
            }

            holder.loadingFrame.visibility = View.GONE
            // With no order the button shows the sort prompt, and with any chosen order it becomes
            // a reset button.
            holder.sortButton.text = holder.itemView.context.getString(
                if (order == null) {
                    R.string.txt_sort_for
                } else {
                    R.string.btn_txt_reset
                }
            )
            holder.sortedNameLabel.text = holder.itemView.context.getString(
                when (order) {
                    null, ShopOrderType.PRICE_ASCENDING -> R.string.txt_ascending_price
                    ShopOrderType.PRICE_DESCENDING -> R.string.txt_descending_price
                    ShopOrderType.ALPHABETICAL -> R.string.txt_order_az
                    ShopOrderType.ALPHABETICAL_INVERSE -> R.string.txt_order_za
                }
            )
            // Each bind attaches new HeaderClickListener objects, with index 0 for the left action
            // and 1 for the wallet action.
            holder.headerAssistant.setOnClickLeftListener(HeaderClickListener(holder, 0))
            holder.headerAssistant.setOnClickWalletListener(HeaderClickListener(holder, 1))

            // ClickHandler captures the order seen at bind time. A later choice reaches it only
            // through the header rebind that onOrderSelected triggers.
            holder.sortButton.setOnClickListener(ClickHandler(order, holder))
        } else if (holder is ProductViewHolder) {
            // Position minus one gives the paged index. A null item, one not yet loaded, leaves
            // the holder showing its previous content.
            val item = getItem(position - 1)
            if (item != null) {
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.header_shop_main, parent, false)
            // The header holder also gets this adapter, which lets it act on the adapter, for
            // example when an order is chosen in the sort dialog.
            return HighlightHeaderViewHolder(view, listener, this, fragmentManager, currency)
        }
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_products_shop_row, parent, false)
        return ProductViewHolder(view, listener, currency)
    }

    /**
     * Only position 0 gets type 0, which onCreateViewHolder maps to the header layout. Every other
     * position gets a product row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }
}
