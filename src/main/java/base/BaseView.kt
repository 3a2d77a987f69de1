package base

import com.zalnerix.common.entities.api.shop.Product

/** A shop screen that opens a product when one is tapped. */
interface BaseView {
    fun onProductClick(product: Product)
}
