package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.shop.repository.ShopRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.shop.Product
import kotlinx.coroutines.launch
import result.Result

/** A product with its related products two to a row (an odd last one alone). */
data class ShopProductState(@JvmField val product: Product, @JvmField val items: ArrayList<Pair<Product, Product?>>)

/**
 * The product detail: [product] is null when it can't be loaded; [message] is the store page to
 * buy it on, or null when the store can't be opened.
 */
class ShopProductViewModel(@JvmField val repository: ShopRepository) : ViewModel() {
    val product = MutableLiveData<ShopProductState>()
    val message = MutableLiveData<String>()
    private var idProduct = 0

    fun load(idProduct: Int) {
        this.idProduct = idProduct
        viewModelScope.launch {
            val result = repository.getShopProductDetails(idProduct)
            product.value = (result as? Result.Success)?.data?.let { details ->
                val related = details.relatedProducts
                ShopProductState(details.product, ArrayList(related.indices.step(2)
                    .map { Pair(related[it], related.getOrNull(it + 1)) }))
            }
        }
    }

    /** Asks the store for the member's access token and gives the product's page with it. */
    suspend fun buyFromWeb() {
        val token = repository.getCustomerAccessToken()
        message.value = (token as? Result.Success)?.data?.let {
            repository.context.getString(R.string.url_shop_store, idProduct, it)
        }
    }
}
