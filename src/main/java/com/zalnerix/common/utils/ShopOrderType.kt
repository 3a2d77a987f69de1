package com.zalnerix.common.utils

/** Catalogue orders, as the product search sends them (sort column and direction). */
enum class ShopOrderType(val sortCol: Int, val sortDir: String) {
    PRICE_ASCENDING(2, "asc"),
    PRICE_DESCENDING(2, "desc"),
    ALPHABETICAL(1, "asc"),
    ALPHABETICAL_INVERSE(1, "desc")
}
