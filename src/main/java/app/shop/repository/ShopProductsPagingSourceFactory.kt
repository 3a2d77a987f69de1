/*
 * Each invoke builds a fresh ShopProductsPagingSource from the same url, order and the
 * repository's shopApi, so no source instance is reused.
 */
package app.shop.repository

import com.zalnerix.common.utils.ShopOrderType

class ShopProductsPagingSourceFactory(
    private val url: String,
    private val repository: ShopRepository,
    private val orderBy: ShopOrderType,
) : () -> ShopProductsPagingSource {
    override fun invoke(): ShopProductsPagingSource =
        ShopProductsPagingSource(
            url = url,
            shopApi = repository.shopApi,
            orderBy = orderBy,
        )
}
