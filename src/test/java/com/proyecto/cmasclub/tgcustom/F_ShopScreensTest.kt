/*
 * Drives the shop list and the product detail under Robolectric against the stub server. It taps
 * views, then checks the activity each tap starts, the adapter's contents or the navigation
 * destination. openShop reaches MainShopFragment through the home's shop tab and the tab's own nav
 * host, and waits until the first load has filled both lists. openProduct builds
 * ShopProductActivity straight from an intent for one product id, and every test starts from one
 * of these two helpers. The failure tests stop the stub server, wait for the TRY_AGAIN_DIALOG,
 * start a new server on the default port and press the dialog's button. Koin is stopped after each
 * test so the next test's app can start it again.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.logIn
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.openTab
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.waitForScreen as waitFor
import com.zalnerix.common.utils.ShopOrderType
import com.zalnerix.home.HomeActivity
import com.zalnerix.qr.ui.QrActivity
import com.zalnerix.shop.ui.activities.ShopProductActivity
import com.zalnerix.shop.ui.fragments.MainShopFragment
import com.zalnerix.shop.ui.fragments.ShopProductFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import com.zalnerix.common.ui.activities.WebViewActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import shop.ShopAdapter
import stubs.StubServer
import java.util.concurrent.TimeUnit

/** The shop list and a product's detail as the user taps through them, with the shared hubs, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class F_ShopScreensTest {
    /**
     * Tests read and replace stub.server through this rule, so a server restarted mid-test is the
     * one that later table lookups see.
     */
    @get:Rule val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    /**
     * Assigned only in openShop; startedProductId and F8 read started activities from it, so they
     * hold only after openShop has run.
     */
    private lateinit var home: HomeActivity

    /** The shop tab; [afterDiary]: tapped once the diary has shown, as a member reaches it, so the home's answer is stored. */
    private fun openShop(afterDiary: Boolean = false): MainShopFragment {
        // Both branches yield the same pair of home activity and shop tab. The plain branch takes
        // it from openTab; the other sets up a home session, logs in, and pairs openHome's
        // activity with the shop tab opened on it.
        val (opened, tab) = if (!afterDiary) openTab(R.id.main_shop) else {
            homeSession()
            logIn()
            openHome(stub).let { it to ProfileTestSupport.openTab(it, R.id.main_shop) }
        }
        home = opened
        // The shop tab hosts its own nav host, whose primaryNavigationFragment is the shop screen
        // now shown; the cast throws if another destination is on top.
        val shop = tab.childFragmentManager.findFragmentById(R.id.nav_host_shop)!!.childFragmentManager.primaryNavigationFragment as MainShopFragment
        // The first load scrolls back to the header after a second.
        waitFor { adapter(shop).itemCount == 5 && highlights(shop)?.adapter?.itemCount == 2 }
        return shop
    }

    /**
     * productAdapter is nullable on the fragment; the !! makes a test fail at once if it is not
     * set yet.
     */
    private fun adapter(f: MainShopFragment) = f.productAdapter!!
    private fun highlights(f: MainShopFragment) = f.view?.findViewById<RecyclerView>(R.id.rv_highlight_products)
    /**
     * Returns null while the row at that position has no laid-out holder, which row waits on.
     */
    private fun rowHolder(f: MainShopFragment, position: Int) =
        f.requireView().findViewById<RecyclerView>(R.id.rv_shop_products).findViewHolderForAdapterPosition(position)
    private fun row(f: MainShopFragment, position: Int): View {
        // RecyclerView only creates holders for positions near the visible window, so the list
        // scrolls there first and then waits for a later layout pass.
        f.requireView().findViewById<RecyclerView>(R.id.rv_shop_products).scrollToPosition(position)
        waitFor { rowHolder(f, position) != null }
        return rowHolder(f, position)!!.itemView
    }
    /**
     * Reads the adapter's data, not the views, so a new order shows here before the rows rebind.
     * Entries in snapshot() are nullable, and .first carries the product's name and id.
     */
    private fun firstProduct(f: MainShopFragment) = adapter(f).snapshot()[0]!!.first

    private fun startedProductId(): Int {
        // nextStartedActivity removes the intent from Robolectric's queue, so each tap's start can
        // be read exactly once.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ShopProductActivity::class.java.name, intent.component!!.className)
        // Returns 0 when the intent carries no idProduct extra.
        return intent.getIntExtra("idProduct", 0)
    }

    @Test
    fun F3_tappedHighlightOpensItsDetail() {
        val f = openShop()
        // Looks up the holder without scrolling, relying on position 0 being laid out once
        // openShop has seen two highlights.
        highlights(f)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(505, startedProductId())
    }

    @Test
    fun F4_tappedProductOpensTheProductScreen() {
        val f = openShop()
        // Row 1 shows the first product (F5 reads titles from rows 1 to 4), and product_left is
        // the left one of the row's pair.
        row(f, 1).findViewById<View>(R.id.product_left).performClick()
        assertEquals(507, startedProductId())
    }

    @Test
    fun F6_sortButtonWithASortSetBringsBackTheDefaultOrder() {
        val f = openShop()
        // Calls onOrderSelected directly instead of going through the sort choice. The reload is
        // asynchronous, so the test waits for reverse alphabetical order to put Yoga mat first.
        adapter(f).onOrderSelected(ShopOrderType.ALPHABETICAL_INVERSE)
        waitFor { firstProduct(f).name == "Yoga mat" }
        val sort = f.requireView().findViewById<TextView>(R.id.btn_sort_for)
        // While a sort is applied the button reads as reset, and clicking it clears the sort
        // instead of offering one.
        assertEquals(f.getString(R.string.btn_txt_reset), sort.text.toString())
        sort.performClick()
        // Back on the default order, product 507 leads again, as it did after openShop.
        waitFor { firstProduct(f).id == 507 }
        assertEquals(f.getString(R.string.txt_sort_for), f.requireView().findViewById<TextView>(R.id.btn_sort_for).text.toString())
    }

    /**
     * The fixed 411 by 891 dp screen keeps the row layout the same on every run while rows 1 to 4
     * are scrolled through.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun F5_resortedRowsEachShowTheirPairInTheNewOrder() {
        val f = openShop()
        adapter(f).onOrderSelected(ShopOrderType.ALPHABETICAL_INVERSE)
        waitFor { firstProduct(f).name == "Yoga mat" }
        // The last row too, which an update reported one row too high left on the old order's last product.
        fun shown() = (1..4).map { row(f, it).findViewById<TextView>(R.id.tv_shop_product_title).text.toString() }
        // shown() reads each row's title view for rows 1 to 4, so the expected list is the first
        // title of each row in reverse alphabetical order.
        val expected = listOf("Yoga mat", "Shaker bottle", "Creatine 300 g", "Athletic tape")
        // runCatching swallows a wait that gives up, so the assertEquals below reports the titles
        // actually shown.
        runCatching { waitFor { shown() == expected } }
        assertEquals(expected, shown())
    }

    @Test
    fun F5_pagesAppendedAfterASortLeaveTheListWhereTheMemberScrolledTo() {
        val f = openShop()
        // The catalogue grows to several pages.
        val products = stub.server.table("shopProducts")
        // Only a product whose highlight flag is false is used as the model, so all 200 additions
        // are of that kind.
        val model = products.first { !it.asJsonObject["highlight"].asBoolean }.asJsonObject
        // deepCopy gives each addition its own JSON object; otherwise the same object would be
        // added 200 times, carrying the last id. The ids run from 600 to 799.
        repeat(200) { i -> products.add(model.deepCopy().apply { addProperty("id", 600 + i) }) }
        // The sort is set after the table grows, so its reload reads the larger catalogue; the
        // wait below needs more than 25 items loaded.
        adapter(f).onOrderSelected(ShopOrderType.PRICE_DESCENDING)
        waitFor { adapter(f).itemCount > 25 }
        // The sorted list settles where it was, at its top.
        repeat(50) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }
        val list = f.requireView().findViewById<RecyclerView>(R.id.rv_shop_products)
        val loaded = adapter(f).itemCount
        // Scrolling to two items before the loaded end brings the list near its end, where the
        // next page is appended.
        list.scrollToPosition(loaded - 2)
        // Near its end the list appends the next page, and stays there.
        waitFor { adapter(f).itemCount > loaded }
        repeat(50) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }
        val first = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // An append that reset the list would leave the first visible row near 0. The check needs
        // it past half of what was loaded before, for example above 15 when 30 had loaded.
        assertTrue("first row shown: $first", first > loaded / 2)
    }

    @Test
    fun F7_retryAfterAListErrorReloadsTheList() {
        val f = openShop()
        // With the server down, the searchProducts call fails and the fragment shows its retry
        // dialog.
        stub.server.stop()
        f.searchProducts()
        waitFor { f.childFragmentManager.findFragmentByTag("TRY_AGAIN_DIALOG")?.view != null }
        // Assigning the new server to stub.server keeps the rule pointing at the running instance
        // for the rest of the test.
        stub.server = StubServer.start(StubServer.DEFAULT_PORT)
        f.childFragmentManager.findFragmentByTag("TRY_AGAIN_DIALOG")!!.requireView()
            .findViewById<View>(R.id.btn_result_screen_default).performClick()
        waitFor { adapter(f).itemCount == 5 && firstProduct(f).id == 507 }
    }

    @Test
    fun F8_headerIconsOpenTheQrAndTheWallet() {
        // Takes the after-diary path, so the header is checked with the home's answer already
        // stored.
        val f = openShop(afterDiary = true)
        // Taken before any click, while the shop fragment is still attached to its nav host.
        val navController = NavHostFragment.findNavController(f)
        f.requireView().findViewById<View>(R.id.iv_left_assistant).performClick()
        assertEquals(QrActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val wallet = f.requireView().findViewById<View>(R.id.btn_wallet)
        assertTrue(wallet.isShown)
        wallet.performClick()
        // The wallet click's navigation is processed only once the main looper runs, so it is
        // idled before the destination is read.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.walletFragment, navController.currentDestination!!.id)
    }

    private fun openProduct(id: Int): ShopProductFragment {
        // The login happens before the activity is built, since the detail loads as soon as the
        // activity is set up.
        logIn()
        val activity = Robolectric.buildActivity(ShopProductActivity::class.java, Intent().putExtra("idProduct", id)).setup().get()
        ShadowLooper.idleMainLooper()
        // The activity hosts a nav host whose primary fragment is the detail; the cast throws if
        // another destination shows.
        val f = activity.supportFragmentManager.findFragmentById(R.id.fragment_navHost)!!
            .childFragmentManager.primaryNavigationFragment as ShopProductFragment
        // The wait needs both the view model's product to match id and the name view to exist, so
        // callers can read views straight away.
        waitFor { f.viewModel.product.value?.product?.id == id && f.view?.findViewById<TextView>(R.id.tv_name_product) != null }
        return f
    }

    @Test
    fun F9_detailShowsTheProductAndBackCloses() {
        val f = openProduct(505)
        assertEquals("Club towel", f.requireView().findViewById<TextView>(R.id.tv_name_product).text.toString())
        f.requireView().findViewById<View>(R.id.iv_back).performClick()
        // iv_back finishes the whole activity instead of popping a destination inside it.
        assertTrue(f.requireActivity().isFinishing)
    }

    @Test
    fun F4_backFromTheProductReturnsToTheShop() {
        val f = openProduct(505)
        f.requireActivity().onBackPressed()
        assertTrue(f.requireActivity().isFinishing)
    }

    @Test
    fun F10_relatedProductReloadsTheDetail_theOddLastOneToo() {
        // 501's related products are three: the third sits alone on the second row.
        val f = openProduct(501)
        val related = f.requireView().findViewById<RecyclerView>(R.id.rv_shop_products)
        // Position 2 sits alone on the second row and may not be laid out yet, so it is scrolled
        // into view and waited for.
        related.scrollToPosition(2)
        waitFor { related.findViewHolderForAdapterPosition(2) != null }
        related.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.product_left).performClick()
        // The tap reloads the same fragment's view model with product 504; no new activity is
        // checked for.
        waitFor { f.viewModel.product.value?.product?.id == 504 }
    }

    @Test
    fun H1_theStorePageShowsInsideTheAppAndItsCloseFinishes() {
        val f = openProduct(501)
        f.requireView().findViewById<View>(R.id.btn_buy_from_web).performClick()
        var page: Intent? = null
        // The intent is kept in page inside the wait, because nextStartedActivity removes it from
        // the application's queue once read.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { page = it } != null }
        // Replays the captured intent by building WebViewActivity from it. The web view must have
        // loaded the URL_CUSTOM extra that the buy button put there.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        assertEquals(page!!.getStringExtra("URL_CUSTOM")!!, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        web.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun F11_F12_buyOpensTheStorePage_andRetriesAfterAFailure() {
        val f = openProduct(501)
        val navController = f.navController
        // The buy button's request fails with the server stopped, which brings up the same retry
        // dialog as the shop list.
        stub.server.stop()
        f.requireView().findViewById<View>(R.id.btn_buy_from_web).performClick()
        waitFor { f.childFragmentManager.findFragmentByTag("TRY_AGAIN_DIALOG")?.view != null }
        stub.server = StubServer.start(StubServer.DEFAULT_PORT)
        f.childFragmentManager.findFragmentByTag("TRY_AGAIN_DIALOG")!!.requireView()
            .findViewById<View>(R.id.btn_result_screen_default).performClick()
        // Once the retry succeeds, the buy flow starts WebViewActivity, seen on the application's
        // queue of started intents.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className == WebViewActivity::class.java.name }
    }
}
