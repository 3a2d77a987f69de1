package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.shop.repository.ShopRepository
import com.zalnerix.common.entities.api.Currency
import com.zalnerix.common.entities.api.shop.ShopHighlightsProducts
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import result.Result

/** The shop list: its repository (the paged search is built from it), currency and highlights. */
class MainShopViewModel(val repository: ShopRepository) : ViewModel() {
    val currency: StateFlow<Currency> = MutableStateFlow(repository.getConfig())
    val highlights = MutableLiveData<ShopHighlightsProducts>()

    /** A failed call gives no highlights, and the carousel stays hidden. */
    fun loadHighlights() {
        viewModelScope.launch {
            val result = repository.getShopHighlightsProducts()
            highlights.value = (result as? Result.Success)?.data
        }
    }
}
