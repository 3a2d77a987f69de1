/*
 * Waits for each refresh of the shop's product list to finish, then posts a ShopScrollRunnable to
 * the main thread.
 */
package shop2

import android.os.Handler
import android.os.Looper
import androidx.paging.LoadState
import com.zalnerix.shop.ui.fragments.MainShopFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter

suspend fun MainShopFragment.initSearch() {
    // Returns without collecting if there is no adapter or no load-state flow.
    val adapter = productAdapter ?: return
    val shopState = adapter.loadStateFlow ?: return
    // Only changes to the refresh state pass, so append and prepend loads do not start another
    // scroll.
    shopState.distinctUntilChangedBy { it.refresh }
        .filter {
            it.refresh is LoadState.NotLoading
        }
        .collect {
            val handler = Handler(Looper.getMainLooper())
            // The first finished refresh waits 1000 ms and clears isFirstLoad; later ones wait 200
            // ms.
            if (isFirstLoad.get()) {
                handler.postDelayed(ShopScrollRunnable(this, 0), 1000L)
                isFirstLoad.set(false)
            } else {
                handler.postDelayed(ShopScrollRunnable(this, 1), 200L)
            }
        }
}
