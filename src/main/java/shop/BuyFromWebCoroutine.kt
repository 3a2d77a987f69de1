package shop

import kotlinx.coroutines.CoroutineScope
import shop2.addProduct
import viewmodel.ShopProductViewModel
import kotlin.coroutines.Continuation

/** The buy button's work, launched from Java: open the product on the web store. */
class BuyFromWebCoroutine(
    private val viewModel: ShopProductViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = addProduct(viewModel)
}
