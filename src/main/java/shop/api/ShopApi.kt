/*
 * Declares Retrofit GET calls for the shop backend. Each call takes a full URL through @Url, and
 * the product-list and highlights calls also take query parameters from a map. Every call returns
 * a Deferred, so the Retrofit instance needs a call adapter that produces Deferred, and callers
 * await the result.
 */
package shop.api

import com.zalnerix.common.entities.api.shop.CustomerAccessToken
import com.zalnerix.common.entities.api.shop.ShopHighlightsProducts
import com.zalnerix.common.entities.api.shop.ShopProductDetails
import com.zalnerix.common.entities.api.shop.ShopProducts
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ShopApi {
    @GET
    fun fetchProductDetails(@Url url: String): Deferred<ShopProductDetails>

    @GET
    fun fetchProducts(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): Deferred<ShopProducts>

    @GET
    fun fetchHighlightsProducts(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): Deferred<ShopHighlightsProducts>

    @GET
    fun fetchCustomerAccessToken(@Url url: String): Deferred<CustomerAccessToken>
}
