/*
 * Sets up the product detail row as soon as it is constructed. It caches the text views and
 * separators that binding fills in, builds the image pager from the product, and wires the toolbar
 * back button. The product, listener and currency are fixed for the holder's life, so the pager
 * always shows the images of the product passed in.
 */
package shop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.healthtest.adapters.HealthTestAdapter
import app.listeners.DispatchingClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Currency
import com.zalnerix.common.entities.api.shop.Product
import com.zalnerix.common.entities.api.shop.UrlImage

/**
 * ViewHolder that defines the views for the product detail
 */
class ProductViewHolder(
    view: View,
    val product: Product,
    val delegate: ProductDetailListener,
    val currency: Currency
) : RecyclerView.ViewHolder(view) {
    val separatorRelated = view.findViewById<View>(R.id.separator_related)
    val relatedLabel = view.findViewById<View>(R.id.tv_related_label)
    val descriptionLabel: View = view.findViewById(R.id.tv_description_label)
    val descriptionSeparator: View = view.findViewById(R.id.separator_description)
    val productDescription: TextView = view.findViewById(R.id.tv_product_description)
    val productName: TextView = view.findViewById(R.id.tv_name_product)
    val productPrice: TextView = view.findViewById(R.id.tv_price_product)
    val priceBeforeDiscount: TextView = view.findViewById(R.id.tv_price_before_discount_product)

    init {
        val toolbar = view.findViewById<View>(R.id.toolbar_component)
        val imageViewPager: ViewPager2 = view.findViewById(R.id.view_pager_images_product)
        val imageIndicator: TabLayout = view.findViewById(R.id.image_indicator_product)
        imageViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The default image, when present, comes first, followed by the other images in their
        // given order; a product with neither gets an empty pager.
        val images = arrayListOf<UrlImage>()
        product.urlDefaultImage?.let { images.add(it)}
        if(product.urlImages.isNotEmpty()) {
            images.addAll(product.urlImages)
        }
        imageViewPager.adapter = HealthTestAdapter(images, 1)
        // The dot indicator appears only with two or more pages: a default image plus one extra
        // shows it, while a lone image hides it.
        if (images.size > 1) {
            imageIndicator.visibility = View.VISIBLE
            // The empty configure lambda leaves each tab without text, giving one unlabeled tab
            // per page.
            TabLayoutMediator(
                imageIndicator,
                imageViewPager
            ) { _, _ -> }.attach()
            imageViewPager.setCurrentItem(
                0,
                false
            )
        } else {
            imageIndicator.visibility = View.GONE
        }
        // Back taps are routed through a DispatchingClickListener built with this holder.
        toolbar.findViewById<View>(R.id.iv_back).setOnClickListener(
            DispatchingClickListener(this)
        )
    }

    /**
     * Constants
     */
    companion object{
        const val DEFAULT_TAB_MODE = 0
    }
}
