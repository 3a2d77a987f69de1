/*
 * Wraps ShopApi calls for the shop screens. Each suspend method builds its URL from string
 * resources, awaits the call and returns Result.Success, turning any exception into
 * Result.Failure. Only the access-token call reads an error body, to pull a message out of an
 * HttpException response. getConfig reads the currency symbol from resources.
 */
package app.shop.repository

import android.content.Context
import result.Result
import com.google.gson.Gson
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Currency
import com.zalnerix.common.entities.api.shop.CustomerAccessErrorArray
import com.zalnerix.common.entities.api.shop.ShopHighlightsProducts
import com.zalnerix.common.entities.api.shop.ShopProductDetails
import retrofit2.HttpException
import shop.api.ShopApi

class ShopRepository constructor(
    internal val context: Context,
    internal val shopApi: ShopApi,
){

    /** The currency the store's prices are in. */
    fun getConfig(): Currency = Currency(context.getString(R.string.shop_currency_symbol))

    /**
     * A reply without a token still counts as a failure, with a bare Throwable and no message.
     */
    suspend fun getCustomerAccessToken(): Result<String> {
        return try {
            val data = shopApi.fetchCustomerAccessToken(
                context.getString(R.string.url_base_tg_center) +
                        context.getString(R.string.endpoint_customer_access_token_shop)
            ).await()

             data.token?.let {
                Result.Success(it)
            } ?: Result.Failure(Throwable(), null)

        } catch (e: HttpException) {
            // The error body is parsed as CustomerAccessErrorArray, and the first error's
            // data.token becomes the message. A body that is missing, cannot be parsed or has an
            // empty errors list gives null.
            val errorMessage  = try {
                e.response()?.errorBody()?.let { errorBody ->
                    Gson().fromJson(errorBody.string(), CustomerAccessErrorArray::class.java)
                }?.errors?.get(0)?.data?.token
            } catch (e: Exception) {
                null
            }
            Result.Failure(e, customMessage = errorMessage)
        } catch (e: Exception) {
            Result.Failure(e, customMessage = null)
        }
    }

    /**
     * Fetches the first ten highlighted products, starting at row 0 and sorted ascending on column
     * 1.
     */
    suspend fun getShopHighlightsProducts(): Result<ShopHighlightsProducts> {
        return try {
            val data = shopApi.fetchHighlightsProducts(
                context.getString(R.string.url_base_tg_center) +
                        context.getString(R.string.endpoint_search_highlights_products), mapOf(
                    Pair(first = "iDisplayStart", second = "0"),
                    Pair(first = "iDisplayLength", second = "10"),
                    Pair(first = "sSortDir_0", second = "asc"),
                    Pair(first = "iSortCol_0", second = "1")
                )
            ).await()

            Result.Success(data)
        } catch (e: Exception) {
            Result.Failure(e, customMessage = null)
        }
    }

    /**
     * The product id is formatted into the endpoint string resource as its argument.
     */
    suspend fun getShopProductDetails(idProduct: Int): Result<ShopProductDetails> {
        return try {
            val data = shopApi.fetchProductDetails(
                context.getString(R.string.url_base_tg_center) +
                        context.getString(R.string.endpoint_search_product_details, idProduct)
            ).await()

            Result.Success(data)
        } catch (e: Exception) {
            Result.Failure(e, customMessage = null)
        }
    }

}
