package app.shop.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zalnerix.common.entities.api.shop.Product
import com.zalnerix.common.utils.ShopOrderType
import shop.api.ShopApi

class ShopProductsPagingSource(
    private val url: String,
    private val shopApi: ShopApi,
    private val orderBy: ShopOrderType
) : PagingSource<Int, Pair<Product, Product?>>() {

    override fun getRefreshKey(state: PagingState<Int, Pair<Product, Product?>>): Int? {

        val anchorPos = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPos)

        // Rebuilds the anchor page's row offset from the page before it: prevKey + 24 when present,
        // otherwise the anchor page is the first one, at row 0.
        return anchorPage?.prevKey?.plus(24) ?: 0

    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Pair<Product, Product?>> {


        // The key is a row offset sent as iDisplayStart. The first load starts at row 0.
        val nextPage = params.key ?: 0

        return try {

            val queryMap: Map<String, String> = mapOf(
                Pair(first = "iDisplayStart", second = nextPage.toString()),
                Pair(first = "iDisplayLength", second = "24"),
                Pair(first = "sSortDir_0", second = orderBy.sortDir),
                Pair(first = "iSortCol_0", second = orderBy.sortCol.toString())
            )

            val productItems = shopApi.fetchProducts(url, queryMap).await().products

            // Group the products two by two; the last one may have no partner
            val products =
                productItems.mapIndexedNotNull { index, itemsProduct ->
                    if ((index % 2) == 0) {
                        // Even indexes open a pair with the next item. For example, 5 products
                        // give (0,1), (2,3), (4,null).
                        Pair(
                            itemsProduct,
                            productItems.getOrNull(index + 1)
                        )
                    } else {
                        null
                    }
                }

            // The page before starts one page (24 rows) back, never before row 0.
            val prevKey = if (nextPage < 1) null else (nextPage - 24).coerceAtLeast(0)
            // The offset moves forward by the rows received, e.g. 0 + 24 = 24. An empty response
            // ends paging.
            val nextKey = if (productItems.isEmpty()) null else nextPage + productItems.size

            LoadResult.Page(
                data = products,
                prevKey = prevKey,
                nextKey = nextKey
            )

        } catch (e: Exception) {

            // Any exception, from the network or from parsing, becomes a paging error instead of
            // escaping load.
            LoadResult.Error(e)

        }
    }
}
