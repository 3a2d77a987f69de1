/*
 * Result-screen callback that, when its action is taken, launches addProduct with the fragment's
 * view model inside that view model's scope.
 */
package shop2

import androidx.lifecycle.viewModelScope
import app.dialog.ResultScreenFragment
import com.zalnerix.shop.ui.fragments.ShopProductFragment
import kotlinx.coroutines.launch

class ShopProductAddListener(private val fragment: ShopProductFragment) : ResultScreenFragment.ActionCallback {
    override fun onAction() {
        with(fragment) {
            viewModel.viewModelScope.launch { addProduct(viewModel) }
        }
    }
}
