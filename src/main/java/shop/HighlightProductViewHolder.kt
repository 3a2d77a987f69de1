/*
 * Caches the title, description, image, price and pre-discount price views of one highlighted
 * product row, found once when the holder is created. It also carries the currency available for
 * binding the price text.
 */
package shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Currency

/**
 * ViewHolder that defines the views for the highlight products
 */
internal class HighlightProductViewHolder(
    view: View,
    val currency: Currency
) : RecyclerView.ViewHolder(view) {
    val titleLabel = view.findViewById<TextView>(R.id.tv_highlight_product_title)
    val descriptionLabel = view.findViewById<TextView>(R.id.tv_highlight_product_description)
    val productImage = view.findViewById<ImageView>(R.id.iv_highlight_product)
    val priceLabel = view.findViewById<TextView>(R.id.tv_highlight_product_price)
    val beforeDiscountLabel = view.findViewById<TextView>(R.id.tv_highlight_product_before_discount)
}
