/*
 * Shows a paged, sortable product list with a highlights section and routes clicks from it to
 * other screens. onViewCreated builds the adapter, adds a load-state listener that opens a
 * retry-or-back error dialog on any paging error, observes highlights and starts the search.
 * searchProducts cancels the previous Pager job and streams new PagingData into whichever adapter
 * is current. Choosing a sort saves the list's scroll state, stores the order and reruns the
 * search, and the refresh collector then hides the loading overlay and reapplies that state.
 */
package com.zalnerix.shop.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.shop.Product
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import com.zalnerix.common.utils.ShopOrderType
import app.dialog.ResultScreenFragment
import kotlinx.android.synthetic.main.fragment_main_shop.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import shop2.ActionNavToShopProduct
import shop2.initSearch
import app.observers.DispatchObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.shop.repository.ShopProductsPagingSourceFactory
import shop.ProductShopCallbacks
import shop.ShopAdapter
import viewmodel.MainShopViewModel
import java.util.concurrent.atomic.AtomicBoolean

class MainShopFragment : Fragment(), ProductShopCallbacks {
    private lateinit var navController: NavController
    private val viewModel: MainShopViewModel by viewModel()
    /**
     * Created per view in onViewCreated; searchProducts submits to whichever adapter is current
     * and skips submission while it is null.
     */
    var productAdapter: ShopAdapter? = null
    /**
     * Holds the running search so the next call can cancel it, keeping a single Pager feeding the
     * adapter.
     */
    private var searchJob: Job? = null
    /**
     * Set only by onSortSelected and never reset; as a fragment field it outlives the view and is
     * reapplied by the refresh collector.
     */
    var layoutState: Parcelable? = null
    /**
     * Null until a sort is chosen; searchProducts then falls back to ascending price.
     */
    private var sortOrder: ShopOrderType? = null
    val isFirstLoad = AtomicBoolean(true)
    /**
     * Created once per fragment and reused by each new view; onDestroyView detaches it explicitly.
     */
    private val highlightsObserver = DispatchObserver(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_main_shop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()

        // The overlay stays until the refresh collector below sees a NotLoading refresh.
        frame_loading.visibility = View.VISIBLE
        // The adapter gets sortOrder and the currency value as they stand at view creation; later
        // sort changes reach only the search.
        val myAdapter = ShopAdapter(
            listener = this,
            sortOrder = sortOrder,
            fragmentManager = childFragmentManager,
            currency = viewModel.currency.value
        )
        productAdapter = myAdapter
        myAdapter.addLoadStateListener {
            // Runs on every load-state change, so an error in the first load, an appended page or
            // a prepended page opens the same dialog; retry reruns searchProducts from scratch and
            // closing goes back.
            if (it.refresh is LoadState.Error || it.append is LoadState.Error || it.prepend is LoadState.Error) {
                val result = ResultData(
                    title = getString(R.string.txt_ops),
                    subtitle = getString(R.string.txt_something_didnt_go_well),
                    text1 = getString(R.string.txt_msg_modal_error_try_again),
                    textButton1 = getString(R.string.btn_txt_try_again),
                    cancelable = false,
                    type = TypeResultScreen.DOUBLE_TEXT,
                    level = LevelResultScreen.ERROR
                ).apply {
                    listener1 = RetryActionListener(this@MainShopFragment)
                    closeAction = BackActionListener(this@MainShopFragment)
                }
                ResultScreenFragment.newInstance(result).show(childFragmentManager, "TRY_AGAIN_DIALOG")
            }
        }
        (rv_shop_products).run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = productAdapter
        }
        viewModel.highlights.observe(viewLifecycleOwner, highlightsObserver)
        viewModel.loadHighlights()
        searchProducts()
        // The first completed load scrolls to the header and fades the overlay out; later ones
        // reopen the saved position. Both collectors end with the view, whose adapter they watch.
        viewLifecycleOwner.lifecycleScope.launch { initSearch() }
        viewLifecycleOwner.lifecycleScope.launch {
            // When a refresh completes, the scroll position saved in onSortSelected is reapplied.
            // layoutState is never cleared, so every later completed refresh reapplies it; pages
            // appended after it leave the refresh state as it is and the position alone.
            productAdapter?.loadStateFlow?.distinctUntilChangedBy { it.refresh }?.collectLatest { loadStates ->
                if (loadStates.refresh is LoadState.NotLoading) {
                    frame_loading?.visibility = View.GONE
                    layoutState?.let { rv_shop_products?.layoutManager?.onRestoreInstanceState(it) }
                }
            }
        }
    }

    // Restarts the paged product search with the current sort order
    fun searchProducts() {
        searchJob?.cancel()
        // Launched in the fragment's scope, not the view's, so the search outlives a view being
        // recreated; productAdapter is read again on each emission.
        searchJob = lifecycleScope.launch {
            val order = sortOrder ?: ShopOrderType.PRICE_ASCENDING
            val repository = viewModel.repository
            // The endpoint is the base URL resource followed by the search path resource.
            val url = repository.context.getString(R.string.url_base_tg_center) +
                repository.context.getString(R.string.endpoint_search_products)
            // Pages hold 24 items. The Paging default initial load is three pages, so the first
            // request asks for 72. The pages are cached in this search's own scope, so cancelling
            // the search releases them.
            Pager(
                config = PagingConfig(pageSize = 24),
                pagingSourceFactory = ShopProductsPagingSourceFactory(url, repository, order)
            ).flow
                .cachedIn(this)
                .collect { pagingData ->
                    productAdapter?.submitData(pagingData)
                }
        }
    }

    override fun onProductClick(product: Product) {
        ActionNavToShopProduct(product.id).run {
            // Navigates only if the current destination still has this action; once it has moved
            // on, for example after a second quick tap, the click is ignored.
            if (navController.currentDestination?.getAction(R.id.action_nav_to_shop_product) != null) {
                navController.navigate(this)
            }
        }
    }

    override fun onSearchClicked() {
        // Like onFilterClicked, this acts only while main_shop is the current destination;
        // elsewhere the click does nothing.
        if (navController.currentDestination?.id == R.id.main_shop) {
            navController.navigate(R.id.nav_to_qr)
        }
    }

    override fun onFilterClicked() {
        if (navController.currentDestination?.id == R.id.main_shop) {
            navController.navigate(R.id.nav_to_wallet)
        }
    }

    override fun onSortSelected(order: ShopOrderType?) {
        // Saved before the restart so the refresh collector can return the list to this position
        // once the new data has loaded.
        layoutState = rv_shop_products.layoutManager?.onSaveInstanceState()
        sortOrder = order
        searchProducts()
    }

    override fun onDestroyView() {
        viewModel.highlights.removeObserver(highlightsObserver)
        super.onDestroyView()
    }
}
