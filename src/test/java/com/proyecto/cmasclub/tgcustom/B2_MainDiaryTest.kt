/*
 * Robolectric tests of the diary tab inside HomeActivity: the blocking commercial ad, the order
 * and rebuilding of the cards, the pending poll, a pending push and the header buttons. The ad
 * tests build HomeActivity directly and wait for the ad fragment, because no cards are built while
 * the ad shows; the other tests go through openHome. Closing or following the ad must store 1 in
 * HomePrefs' adClickMode preference, which is fetched from Koin. A later visit to the diary must
 * not show the ad again.
 */
package com.proyecto.cmasclub.tgcustom

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import app.dialog.CommercialAdFragment
import app.home.HomePrefs
import app.repository.SettingsRepository
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.home.HomeActivity
import com.zalnerix.notifications.activity.NotificationHistoryActivity
import diaryui.DiaryCallback
import diaryui.NotificationPrefs
import kotlinx.coroutines.runBlocking
import profile.ProfileRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home diary as HomeActivity's diary tab shows it, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class B2_MainDiaryTest {
    @get:Rule val stub = StubServerRule()

    @Before
    fun session() = homeSession()

    @After
    fun tearDown() = stopKoin()

    /**
     * The ad fragment the diary shows, found by its tag, or null when there is none.
     */
    private fun HomeActivity.ad(): CommercialAdFragment? =
        diary()?.childFragmentManager?.findFragmentByTag(DiaryCallback.AD_TAG) as CommercialAdFragment?

    @Test
    fun B8_blockingAdShowsFirstAndItsCloseStoresTheActionThenB2_theCardsShow() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        homeWaitUntil { home.ad()?.view != null }
        val ad = home.ad()!!
        // While the ad shows, the diary has built no cards.
        assertEquals(0, home.diary()!!.cards())
        val close = ad.requireView().findViewById<View>(R.id.iv_close)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        homeWaitUntil { home.diary()!!.cards() > 0 }
        val prefs = GlobalContext.get().get<HomePrefs>()
        // Closing the ad stores 1 in the ad click preference.
        assertEquals(1, prefs.adClickMode.preferences.getInt(prefs.adClickMode.key, 0))
        // The onboarding assistant, weight, training plan, agenda, health score, diet and chat, the chat last.
        val diary = home.diary()!!
        assertEquals(7, diary.cards())
        // The first and last controllers give the card order: assistant first, chat last.
        assertEquals(DiaryComponentEnum.ASSISTANT, diary.mainViewModel.controllers.first().getComponentType())
        assertEquals(DiaryComponentEnum.CHAT, diary.mainViewModel.controllers.last().getComponentType())
        assertEquals(View.GONE, diary.requireView().findViewById<View>(R.id.frame_loading).visibility)
        // B24: the pending poll shows on the visit on which the ad was closed.
        homeWaitUntil { diary.childFragmentManager.findFragmentByTag(DiaryCallback.POLL_TAG) != null }
        // The closed ad stays closed when the diary comes back from another tab.
        home.openTab(R.id.main_center, null)
        home.onBackPressed()
        homeWaitUntil { home.navController.currentDestination?.id == R.id.main_diary && (home.diary()?.cards() ?: 0) > 0 }
        assertNull(home.ad())
    }

    @Test
    fun aCancelledAssistantLeavesTheDiary() {
        ProfileTestSupport.logIn()
        // With onboarding set to false for the logged-in member, the diary must build no assistant
        // controller.
        runBlocking { GlobalContext.get().get<ProfileRepository>().setOnBoarding(false) }
        val diary = openHome(stub).diary()!!
        assertTrue(diary.mainViewModel.controllers.none { it.getComponentType() == DiaryComponentEnum.ASSISTANT })
    }

    @Test
    fun B3_pullToRefreshBuildsTheCardsAgain() {
        val home = openHome(stub)
        val diary = home.diary()!!
        val before = diary.mainViewModel.controllers
        // The refresh is triggered through the diary's callback instead of a swipe gesture.
        DiaryCallback<Unit>(diary, 0).onRefresh()
        // A new controllers list, not the same instance, with as many cards as before.
        assertNotSame(before, diary.mainViewModel.controllers)
        assertEquals(before.size, diary.cards())
    }

    @Test
    fun B24_withNoAdThePendingPollShowsOverTheCards() {
        val home = openHome(stub)
        homeWaitUntil { home.diary()!!.childFragmentManager.findFragmentByTag(DiaryCallback.POLL_TAG) != null }
    }

    @Test
    fun B7_pendingPushOpensTheHistoryOnItOnce() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(NotificationPrefs.PREFERENCES, Context.MODE_PRIVATE)
        // A pending push 25 with its message is stored before home opens, so the diary must start
        // the history on it.
        prefs.edit().putBoolean(NotificationPrefs.KEY_HAS_NOTIFICATION, true).putInt(NotificationPrefs.KEY_OPTION_SELECTED, 25)
            .putString(NotificationPrefs.KEY_URL_SELECTED, "New spinning class on Fridays at 19:00").commit()
        val home = openHome(stub)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(NotificationHistoryActivity::class.java.name, started.component?.className)
        assertEquals(25, started.getIntExtra("idPush", -1))
        // The flag is removed rather than set to false, so the next visit finds no pending push
        // and the history opens only once.
        assertFalse(prefs.contains(NotificationPrefs.KEY_HAS_NOTIFICATION))
    }

    @Test
    fun B5_headerIconsOpenSettingsAndQrAndB6_theWallet() {
        val home = openHome(stub)
        home.diary()!!.requireView().findViewById<View>(R.id.iv_right_assistant).performClick()
        // The right header icon starts the settings activity, compared by class name.
        assertEquals("com.zalnerix.settings.ui.SettingsActivity", shadowOf(home).nextStartedActivity.component?.className)
        home.diary()!!.requireView().findViewById<View>(R.id.btn_wallet).performClick()
        homeWaitUntil { home.navController.currentDestination?.id == R.id.walletFragment }
    }

    @Test
    fun B9_tappingTheAdOpensItsPageAndTheReturnStoresTheAction() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        homeWaitUntil { home.ad()?.view != null }
        home.ad()!!.requireView().findViewById<View>(R.id.iv_commercial).performClick()
        // Tapping the ad starts a page for a result; the session extra marks the intent as a
        // custom-tabs launch.
        val browser = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals("http://127.0.0.1:8089/static/ad-1.html", browser.dataString)
        assertTrue(browser.extras!!.containsKey("android.support.customtabs.extra.SESSION"))
        // A cancelled result, as when the page is closed, must still store the action and let the
        // cards show.
        shadowOf(home).receiveResult(browser, Activity.RESULT_CANCELED, null)
        homeWaitUntil { home.diary()!!.cards() > 0 }
        assertNull(home.ad())
        val prefs = GlobalContext.get().get<HomePrefs>()
        assertEquals(1, prefs.adClickMode.preferences.getInt(prefs.adClickMode.key, 0))
    }

    @Test
    fun B9_adButtonWithAnAppLinkOpensItInTheBrowser() {
        // With no button text and an Android link, the ad's button opens that link.
        stub.server.table("ads")[0].asJsonObject.apply {
            remove("textBtn")
            addProperty("urlBtnAndroid", "http://127.0.0.1:8089/static/ad-1-app.html")
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        homeWaitUntil { home.ad()?.view != null }
        home.ad()!!.requireView().findViewById<View>(R.id.btn_commercial).performClick()
        assertEquals("http://127.0.0.1:8089/static/ad-1-app.html", shadowOf(home).nextStartedActivityForResult.intent.dataString)
    }

    @Test
    fun B4_headerShowsTheIconsAndTheWalletOnlyWithLoyaltyOrPremium() {
        openHome(stub) // the home read stores center 1's settings, loyalty on
        // Builds a new HomeActivity on each call, so the header reflects the preferences stored at
        // that moment.
        fun header() = Robolectric.buildActivity(HomeActivity::class.java).setup().get().let { home ->
            homeWaitUntil { (home.diary()?.cards() ?: 0) > 0 }
            home.diary()!!.requireView().findViewById<View>(R.id.header_assistant_main_diary)
        }
        val header = header()
        assertEquals(View.VISIBLE, header.visibility)
        assertNotNull(header.findViewById<ImageView>(R.id.iv_left_assistant).drawable)
        assertNotNull(header.findViewById<ImageView>(R.id.iv_right_assistant).drawable)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.btn_wallet).visibility)
        // Premium without the member's premium service shows no wallet.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SettingsRepository.KEY_CENTER_SETTINGS, """{"centerPermission":{"isActivePremium":true}}""")
            .putString(HomePrefs.KEY_MEMBER_PERMISSION, """{"isActiveServicePremiun":false}""").commit()
        assertEquals(View.GONE, header().findViewById<View>(R.id.btn_wallet).visibility)
    }
}
