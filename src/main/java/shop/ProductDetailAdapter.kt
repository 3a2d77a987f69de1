/*
 * Shows one product in detail as the row at position 0, followed by one row per related product
 * pair. The header holder receives the selected product when it is created, and onBindViewHolder
 * fills its texts and visibilities from it. The other rows are bound from the pair list at
 * position minus one. Both kinds of holder share the listener and currency passed in.
 */
package shop

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Currency
import com.zalnerix.common.entities.api.shop.Product
import shop.product.ProductViewHolder
import formatting.NumberFormatUtils
import java.util.ArrayList

class ProductDetailAdapter(
    private val productSelected: Product,
    private val highlightsProducts: ArrayList<Pair<Product, Product>>,
    private val listener: ProductDetailListener,
    private val currency: Currency
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // The extra 1 is the header row. With no related pairs this is 1, so only the header
        // shows.
        return highlightsProducts.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The qualified shop.ProductViewHolder is the header holder. The unqualified name refers
        // to the imported shop.product.ProductViewHolder, the row holder. The two share a simple
        // name, so the qualifier here and in onCreateViewHolder is what tells them apart.
        if (holder is shop.ProductViewHolder) {
            val hasRelatedProducts = highlightsProducts.isNotEmpty()
            holder.productName.text = holder.product.name
            val description = holder.product.description
            // A null description and an empty one are treated alike: the label, separator and text
            // are hidden together.
            if (description.isNullOrEmpty()) {
                holder.descriptionLabel.visibility = View.GONE
                holder.descriptionSeparator.visibility = View.GONE
                holder.productDescription.visibility = View.GONE
            } else {
                holder.descriptionLabel.visibility = View.VISIBLE
                holder.descriptionSeparator.visibility = View.VISIBLE
                holder.productDescription.visibility = View.VISIBLE
                holder.productDescription.text = holder.product.description
            }
            val price = holder.product.priceProduct
            // With no price object, none of the price views is touched, so they keep whatever the
            // layout set.
            price?.let {
                // A positive old price is shown as a struck-through discount beside the current
                // price. For example, 20 before and 15 now shows both numbers to two decimals,
                // each followed by the currency symbol. A value of 0 or less hides the old price.
                if (it.priceBeforeDiscount > 0) {
                    // The or keeps the paint's existing flags and only adds the strike-through
                    // flag.
                    holder.priceBeforeDiscount.paint.flags = holder.priceBeforeDiscount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.priceBeforeDiscount.text = String.format(
                        "%s%s",
                        NumberFormatUtils.format(it.priceBeforeDiscount, 2),
                        holder.currency.symbol
                    )
                    holder.priceBeforeDiscount.visibility = View.VISIBLE
                    holder.productPrice.text = String.format(
                        "%s%s",
                        NumberFormatUtils.format(it.price, 2),
                        holder.currency.symbol
                    )
                } else {
                    holder.productPrice.text = String.format(
                        "%s%s",
                        NumberFormatUtils.format(it.price, 2),
                        holder.currency.symbol
                    )
                    holder.priceBeforeDiscount.visibility = View.GONE
                }
            }
            // The related separator and label show only when at least one pair exists. An empty
            // list hides both.
            holder.separatorRelated.visibility = if (hasRelatedProducts) View.VISIBLE else View.GONE
            holder.relatedLabel.visibility = if (hasRelatedProducts) View.VISIBLE else View.GONE
        } else if (holder is ProductViewHolder) {
            // Position 1 reads pair 0, because the header occupies position 0.
            holder.bind(highlightsProducts[position - 1])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is given only to position 0 by getItemViewType, so exactly one header holder
        // is created.
        if (viewType == 0) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.header_shop_product, parent, false)
            return shop.ProductViewHolder(view, productSelected, listener, currency)
        }
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_products_shop_row, parent, false)
        return ProductViewHolder(view, listener, currency)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

}
