/*
 * Binds one RecyclerView row that shows up to two products side by side: the pair's first product
 * fills the left card, and the optional second fills the right card, which is hidden when absent.
 * For each card it loads the default image with Glide, sets the title, and writes the price with
 * two decimals followed by the currency symbol. When priceBeforeDiscount is positive, the old
 * price is also shown struck through; otherwise that label is hidden. A click on a card reports
 * that card's product to the listener, and because holders are recycled, bind re-sets visibility
 * and click handlers on every call.
 */
package shop.product

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Currency
import com.zalnerix.common.entities.api.shop.Product
import formatting.NumberFormatUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import images.ImageLoader
import base.BaseView

/**
 * One currency is fixed per holder, so every price in the row gets the same symbol.
 */
class ProductViewHolder(
    view: View,
    val listener: BaseView,
    private val currency: Currency
): RecyclerView.ViewHolder(
    view
) {

    /**
     * Both halves contain the same child ids, so each lookup below is scoped to one half to reach
     * that card's views rather than the other card's.
     */
    private val productLeft = view.findViewById<View>(R.id.product_left)
    private val productRight = view.findViewById<View>(R.id.product_right)

    /**
     * The pair's second item is null when the row holds a single product.
     */
    fun bind (products: kotlin.Pair<Product, Product?>){

        // The left image request is passed through ImageLoader.prepareRequest; the returned
        // request uses DiskCacheStrategy.ALL, which caches both the source and the transformed
        // image on disk.
        products.first.urlDefaultImage?.url.let { urlImage ->
            productLeft.findViewById<ImageView>(R.id.iv_shop_product).let { imageViewProduct ->

                 ImageLoader.prepareRequest(imageViewProduct, null, Glide.with(imageViewProduct).load(urlImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewProduct)
            }
        }

        productLeft.findViewById<TextView>(R.id.tv_shop_product_title).text = products.first.name
        products.first.priceProduct?.let { priceProduct ->
            if (priceProduct.priceBeforeDiscount > 0) {
                productLeft.findViewById<TextView>(R.id.tv_shop_product_before_discount).let {
                    // OR-ing adds strike-through while keeping the existing paint flags; the flag
                    // is never cleared here, and the else branch hides the label instead.
                    it.paint.flags = it.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    // The "%s%s" pattern puts the symbol after the number, so a formatted "12.50"
                    // with symbol "€" displays as "12.50€".
                    it.text = String.format("%s%s", NumberFormatUtils.formatPrice(
                        priceProduct.priceBeforeDiscount, 2), currency.symbol)
                    // Made visible again because a recycled holder may have hidden this label
                    // while showing a product without a discount.
                    it.visibility = View.VISIBLE
                }
                productLeft.findViewById<TextView>(R.id.tv_shop_product_price).text = String.format(
                    "%s%s",
                    NumberFormatUtils.formatPrice(priceProduct.price, 2),
                    currency.symbol
                )
            }else{
                productLeft.findViewById<TextView>(R.id.tv_shop_product_price).text = String.format(
                    "%s%s",
                    NumberFormatUtils.formatPrice(priceProduct.price, 2),
                    currency.symbol
                )
                // Reached when priceBeforeDiscount is zero or negative, so no old price is shown.
                productLeft.findViewById<TextView>(R.id.tv_shop_product_before_discount).visibility = View.GONE
            }
        }

        // The listener is replaced on each bind, so a click reports the product bound now, not one
        // from an earlier binding of this recycled holder.
        productLeft.setOnClickListener {
            listener.onProductClick(products.first)
        }

        // GONE removes the right card from layout; it is shown again further down when a later
        // bind supplies a second product.
        if (products.second == null) {
            productRight.visibility = View.GONE
        } else {
            products.second?.let {  product ->
                product.urlDefaultImage?.url.let { urlImage ->
                    productRight.findViewById<ImageView>(R.id.iv_shop_product).let { imageViewProduct ->

                        Glide.with(imageViewProduct)
                            .load(urlImage)
                            .thumbnail(Glide.with(imageViewProduct).load(null as String?))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageViewProduct)
                    }
                }

                productRight.findViewById<TextView>(R.id.tv_shop_product_title).text = product.name

                // Same price rules as the left card: struck-through old price only when
                // priceBeforeDiscount is positive.
                product.priceProduct?.let { priceProduct ->
                    if (priceProduct.priceBeforeDiscount > 0) {
                        productRight.findViewById<TextView>(R.id.tv_shop_product_before_discount).let {
                            it.paint.flags = it.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                            it.text = String.format("%s%s",
                                NumberFormatUtils.formatPrice(
                                    priceProduct.priceBeforeDiscount, 2), currency.symbol)

                            it.visibility = View.VISIBLE

                        }
                        productRight.findViewById<TextView>(R.id.tv_shop_product_price).text = String.format(
                            "%s%s",
                            NumberFormatUtils.formatPrice(priceProduct.price, 2),
                            currency.symbol
                        )
                    }else{
                        productRight.findViewById<TextView>(R.id.tv_shop_product_price).text = String.format(
                            "%s%s",
                            NumberFormatUtils.formatPrice(priceProduct.price, 2),
                            currency.symbol
                        )
                        productRight.findViewById<TextView>(R.id.tv_shop_product_before_discount).visibility = View.GONE
                    }
                }

                productRight.setOnClickListener {
                    listener.onProductClick(product)
                }

                // Needed because an earlier bind of this holder may have set the right card to
                // GONE.
                productRight.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * View type value 0 used for this two-product row.
         */
        const val VIEW_TYPE_PRODUCT = 0
    }
}
