package shop2

import viewmodel.ShopProductViewModel

/** Buys the shown product on the web store: the store page comes back through the view model. */
suspend fun addProduct(viewModel: ShopProductViewModel) = viewModel.buyFromWeb()
