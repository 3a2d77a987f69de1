/*
 * Exercises the shop against the stub server that StubServerRule starts around each test, with the
 * repository and view models taken from Koin. Paging sources come from
 * ShopProductsPagingSourceFactory and give products in pairs, one pair per list row, with the
 * second product null when a row is half full. Every test stops Koin afterwards, so no context
 * carries over to the next test. Answers from the stub arrive on other threads, so UI and
 * view-model steps idle Robolectric's main looper by hand until the awaited value shows up.
 */
package com.proyecto.cmasclub.tgcustom

import androidx.appcompat.app.AppCompatActivity
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.shop.repository.ShopProductsPagingSource
import app.shop.repository.ShopProductsPagingSourceFactory
import app.shop.repository.ShopRepository
import com.zalnerix.common.entities.api.shop.Product
import com.zalnerix.common.utils.ShopOrderType
import dialog.shoporder.OrderByShopDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import viewmodel.MainShopViewModel
import viewmodel.ShopProductViewModel
import java.net.HttpURLConnection
import java.net.URL

/** The shop's list, sort, detail and buy, through the app's Koin-built repository and view models against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    /**
     * Public and annotated on its getter, as JUnit needs for a rule written in Kotlin; tests reach
     * the running stub through it to edit its tables or stop it.
     */
    @get:Rule val stub = StubServerRule()

    /**
     * A getter, not a stored value, so each use reads the Koin context current at that moment;
     * tearDown stops it after every test.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = stopKoin()

    /**
     * Each call builds a new source, so loads and refresh-key checks never share state between
     * calls.
     */
    private fun source(order: ShopOrderType): ShopProductsPagingSource {
        val app = RuntimeEnvironment.getApplication()
        // The search address is the base URL string with the endpoint string appended, both read
        // from the app's resources.
        val url = app.getString(R.string.url_base_tg_center) + app.getString(R.string.endpoint_search_products)
        return ShopProductsPagingSourceFactory(url, koin.get<ShopRepository>(), order).invoke()
    }

    /**
     * A refresh load of the given key with a load size of 72 and no placeholders. An error result
     * fails the cast and so fails the test.
     */
    private fun page(order: ShopOrderType, key: Int?): PagingSource.LoadResult.Page<Int, Pair<Product, Product?>> {
        val source = source(order)
        return runBlocking {
            source.load(PagingSource.LoadParams.Refresh(key, 72, false))
        } as PagingSource.LoadResult.Page
    }

    /**
     * Polls for about five seconds, idling the main looper every 10 ms. On timeout it returns
     * without failing, so the assertion after it reports the problem.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
    }

    @Test
    fun F1_productsComePagedTwoPerRow() {
        val first = page(ShopOrderType.PRICE_ASCENDING, null)
        // Seven products: three full rows, the last one alone; cheapest first.
        assertEquals(listOf(507 to 504, 505 to 502, 503 to 506, 501 to null),
            first.data.map { it.first.id to it.second?.id })
        // The next key counts products, not rows: seven products loaded gives 7.
        assertEquals(7, first.nextKey)
        val end = page(ShopOrderType.PRICE_ASCENDING, first.nextKey)
        assertTrue(end.data.isEmpty())
        // A page past the end is empty, and its null next key tells paging to stop.
        assertNull(end.nextKey)
    }

    @Test
    fun F1_aPageFurtherDownStepsBackAWholePage_andARefreshOnTheFirstPageStartsAtItsTop() {
        // 48 products: two pages of 24, twelve rows each.
        val products = stub.server.table("shopProducts")
        // The last seeded product is the template, and 41 copies with ids 600 to 640 bring the
        // seven seeded products up to 48.
        val model = products[products.size() - 1].asJsonObject
        repeat(41) { i -> products.add(model.deepCopy().apply { addProperty("id", 600 + i) }) }
        val first = page(ShopOrderType.PRICE_ASCENDING, null)
        val second = page(ShopOrderType.PRICE_ASCENDING, first.nextKey)
        // A page holds 24 products, twelve rows, even though the load size asked for is 72.
        assertEquals(24, first.nextKey)
        // The second page points back to key 0, a whole page of 24 products before its own start.
        assertEquals(0, second.prevKey)
        // A refresh reloads the page the list is on: from row 0 on the first, from row 24 on the second.
        val config = PagingConfig(pageSize = 24)
        // Anchor position 3 falls in the first page's rows 0 to 11, so the refresh key is 0.
        // Anchor 15 falls in the second page's rows 12 to 23, so the key is that page's start, 24.
        assertEquals(0, source(ShopOrderType.PRICE_ASCENDING).getRefreshKey(PagingState(listOf(first, second), 3, config, 0)))
        assertEquals(24, source(ShopOrderType.PRICE_ASCENDING).getRefreshKey(PagingState(listOf(first, second), 15, config, 0)))
    }

    @Test
    fun F2_highlightsLoad() {
        val vm = koin.get<MainShopViewModel>()
        vm.loadHighlights()
        // The highlights value stays null until the stub's answer has been posted.
        waitFor { vm.highlights.value != null }
        assertEquals(listOf(505, 501), vm.highlights.value!!.productsHighlights.map { it.id })
        assertEquals("€", vm.currency.value.symbol)
    }

    @Test
    fun F5_pickedOrderResortsTheList() {
        // A bare activity, used only as the fragment manager that hosts the dialog.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked: ShopOrderType? = null
        val dialog = OrderByShopDialogFragment().apply {
            listener = object : OrderByShopDialogFragment.OnOrderSelectedListener {
                override fun onOrderSelected(shopOrderType: ShopOrderType?) { picked = shopOrderType }
            }
            // Preselecting ascending price makes the click below show that the options are
            // exclusive: picking another one clears it.
            selectedOrder = ShopOrderType.PRICE_ASCENDING
        }
        dialog.show(activity.supportFragmentManager, null)
        // Idled so the show transaction runs and the dialog's view exists.
        ShadowLooper.idleMainLooper()
        val view = dialog.requireView()
        // The dialog is as wide as its longest option: each label on one line.
        assertEquals(1, view.findViewById<android.widget.CheckBox>(R.id.cb_price_descending).lineCount)
        view.findViewById<android.widget.CheckBox>(R.id.cb_order_alphabetical_inverse).performClick()
        assertTrue(!view.findViewById<android.widget.CheckBox>(R.id.cb_price_ascending).isChecked)
        view.findViewById<android.view.View>(R.id.btn_accept).performClick()
        // Accepting hands the choice to the listener set above.
        ShadowLooper.idleMainLooper()

        assertEquals(ShopOrderType.ALPHABETICAL_INVERSE, picked)
        // Flattening the row pairs and dropping the nulls gives the products in list order, here
        // names from Z to A.
        assertEquals(listOf("Yoga mat", "Whey protein 1 kg", "Shaker bottle", "Energy bar pack", "Creatine 300 g", "Club towel", "Athletic tape"),
            page(picked!!, null).data.flatMap { listOfNotNull(it.first, it.second) }.map { it.name })
    }

    @Test
    fun F9_productDetailWithRelatedRows_orNoneWhenMissing() {
        val vm = koin.get<ShopProductViewModel>()
        vm.load(505)
        waitFor { vm.product.value != null }
        val state = vm.product.value!!
        assertEquals("Club towel", state.product.name)
        assertEquals(15.0, state.product.priceProduct!!.priceBeforeDiscount, 0.0)
        // Related products come paired by row the same way as the list: one row holding 506 and
        // 507.
        assertEquals(listOf(506 to 507), state.items.map { it.first.id to it.second?.id })

        var answered = false
        // LiveData hands an observer its current value at once, which already sets the flag. It is
        // reset before loading so that only the next answer counts.
        vm.product.observeForever { answered = true }
        answered = false
        vm.load(999)
        waitFor { answered }
        // A product the server lacks ends as a null value, not as a stale product.
        assertNull(vm.product.value)
    }

    @Test
    fun F11_buyOpensTheStorePageWithAValidToken_orNothingWhenTheStoreIsDown() {
        val vm = koin.get<ShopProductViewModel>()
        vm.load(501)
        waitFor { vm.product.value != null }
        runBlocking { shop2.addProduct(vm) }
        val url = vm.message.value!!
        // The view model exposes the store address it builds as its message, with the product id
        // in the path and a token as the query.
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/tg-center/shop/store/501?token="))
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        // The stub checks the token, so a forged one gets 401 where the real one got 200.
        assertEquals(401, (URL(url.substringBefore("token=") + "token=forged").openConnection() as HttpURLConnection).responseCode)

        // With the server down, the purchase yields no address at all.
        stub.server.stop()
        runBlocking { shop2.addProduct(vm) }
        assertNull(vm.message.value)
    }
}
