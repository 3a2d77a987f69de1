package com.zalnerix.common.entities.api.shop

/** One page of the catalogue. */
data class ShopProducts(val products: List<Product>)

/** The highlighted products of the shop's carousel. */
data class ShopHighlightsProducts(val productsHighlights: List<Product>)

/** A product with the products related to it. */
data class ShopProductDetails(val product: Product, val relatedProducts: List<Product>)
