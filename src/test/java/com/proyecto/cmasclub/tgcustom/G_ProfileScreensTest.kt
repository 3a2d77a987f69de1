package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.repository.SettingsRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.logIn
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.waitForScreen as waitFor
import com.zalnerix.home.HomeActivity
import com.zalnerix.profile.ui.fragments.MainProfileFragment
import com.zalnerix.qr.ui.QrActivity
import com.zalnerix.settings.ui.ChangeLanguageFragment
import com.zalnerix.settings.ui.SettingsActivity
import com.zalnerix.wallet.fragment.WalletFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import com.zalnerix.common.ui.activities.WebViewActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import progress.ProgressFragment
import qrpages.QrFragment

/** The profile tab, the wallet and the QR screen as the user taps through them, with the shared hubs, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class G_ProfileScreensTest {
    @get:Rule val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    private lateinit var home: HomeActivity

    private fun openProfile(): MainProfileFragment {
        logIn()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = R.id.main_profile
        ShadowLooper.idleMainLooper()
        val tab = home.supportFragmentManager.findFragmentById(R.id.nav_host_home)!!.childFragmentManager.primaryNavigationFragment!!
        return tab.childFragmentManager.findFragmentById(R.id.fragment_main_profile) as MainProfileFragment
    }

    private fun centerSettings(json: String) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SettingsRepository.KEY_CENTER_SETTINGS, json).commit()
    }

    private fun started() = shadowOf(home).nextStartedActivity.component!!.className

    @Test
    fun G1_G2_nameShowsAndTabsSwitch() {
        val f = openProfile()
        waitFor { f.requireView().findViewById<TextView>(R.id.tv_profile_name).text.startsWith("Marta") }
        val tabs = f.requireView().findViewById<TabLayout>(R.id.tab_layout_main_profile)
        tabs.selectTab(tabs.getTabAt(1))
        ShadowLooper.idleMainLooper()
        assertTrue(f.childFragmentManager.findFragmentById(R.id.frame_main_profile) is ProgressFragment)
    }

    @Test
    fun G3_G4_headerIconsOpenSettingsAndQr() {
        val f = openProfile()
        f.requireView().findViewById<View>(R.id.iv_right_assistant).performClick()
        assertEquals(SettingsActivity::class.java.name, started())
        f.requireView().findViewById<View>(R.id.iv_left_assistant).performClick()
        assertEquals(QrActivity::class.java.name, started())
    }

    @Test
    fun G5_G31_G32_G33_walletShowsCreditsAndOpensQrAndPayments() {
        openProfile().requireView().findViewById<View>(R.id.btn_wallet).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.walletFragment, home.navController.currentDestination!!.id)
        val wallet = home.supportFragmentManager.findFragmentById(R.id.nav_host_home)!!
            .childFragmentManager.primaryNavigationFragment as WalletFragment
        waitFor { wallet.view?.findViewById<View>(R.id.frame_content)?.visibility == View.VISIBLE }
        assertEquals("12", wallet.requireView().findViewById<TextView>(R.id.tv_credits).text.toString())
        wallet.requireView().findViewById<View>(R.id.btn_my_qr).performClick()
        assertEquals(QrActivity::class.java.name, started())
        wallet.requireView().findViewById<View>(R.id.btn_payments).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(WebViewActivity::class.java.name, started())
    }

    @Test
    fun G29_qrScreenShowsMyCodeAndCloses() {
        logIn()
        centerSettings("""{"centerPermission":{"isActiveQRLifeFitness":false}}""")
        val activity = Robolectric.buildActivity(QrActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs_qr)
        assertEquals(activity.getString(R.string.txt_my_qr), tabs.getTabAt(0)!!.text.toString())
        assertEquals(View.INVISIBLE, tabs.getTabAt(1)!!.view.visibility)
        val myQr = activity.tabItems[0].second as QrFragment
        waitFor { myQr.viewModel.qrUrl.value != null }
        assertTrue(myQr.viewModel.qrUrl.value!!.startsWith("data:image/png;base64,"))
        activity.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun G27_pickedLanguageIsSavedAndBecomesTheAppLanguage() {
        val before = java.util.Locale.getDefault()
        logIn()
        centerSettings("""{"centerPermission":{}}""")
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_settings) as NavHostFragment
        host.navController.navigate(R.id.nav_to_change_language)
        ShadowLooper.idleMainLooper()
        val f = host.childFragmentManager.primaryNavigationFragment as ChangeLanguageFragment
        val list = f.requireView().findViewById<RecyclerView>(R.id.rv_languages)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_click_change_language).performClick()
        f.requireView().findViewById<View>(R.id.bt_save_language).performClick()
        waitFor { stub.server.find("members", "id", 1001).get("language")?.asString == "en" }
        waitFor { java.util.Locale.getDefault().language == "en" }
        assertEquals("en", activity.resources.configuration.locales[0].language)
        waitFor { host.navController.currentDestination?.id == R.id.main_settings }
        java.util.Locale.setDefault(before)
    }
}
