package com.zalnerix.common.entities.api.shop

/** A product of the club's store. */
data class Product(
    val id: Int,
    val name: String?,
    val description: String?,
    val descriptionShort: String?,
    val priceProduct: PriceProduct?,
    val urlDefaultImage: UrlImage?,
    val urlImages: List<UrlImage> = emptyList()
)

/** Current price and the price before a discount (0 without one). */
data class PriceProduct(val price: Double, val priceBeforeDiscount: Double)

data class UrlImage(val url: String?)
