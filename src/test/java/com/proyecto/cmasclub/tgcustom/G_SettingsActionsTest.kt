/*
 * Robolectric tests that log in, take a settings view model from Koin, run one action and check
 * both the LiveData answer and what the stub server stored in the member row or its tables. Most
 * tests go through next(), which turns an action into the first value its LiveData emits
 * afterwards. Member 4040 exercises a refused change, where the local preference must stay
 * unwritten. One test drives HomeActivity and SettingsActivity directly and checks that signing
 * off finishes both and starts LoginActivity.
 */
package com.proyecto.cmasclub.tgcustom

import androidx.lifecycle.LiveData
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.logIn
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.waitFor
import gg.DataAccessViewModel
import gg.DataDownloadViewModel
import gg.MainSettingsViewModel
import gg.NotificationNoticesViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.zalnerix.home.HomeActivity
import com.zalnerix.login.LoginActivity
import com.zalnerix.settings.ui.SettingsActivity
import android.view.View
import settings.ChangeLanguageViewModel

/** The settings actions as their view models send them to the members server (the screens need the shared hubs). */
@RunWith(RobolectricTestRunner::class)
class G_SettingsActionsTest {

    @get:Rule
    val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    private inline fun <reified T : Any> vm(): T = GlobalContext.get().get()

    /**
     * A LiveData that already holds a value delivers it to a new observer at once, so seen is
     * cleared after registering; then the action runs and the latest emission is returned.
     * Example: if versionResult still held false from earlier, the clear drops it and only the
     * answer to logout() counts.
     */
    private fun <T> next(data: LiveData<T>, action: () -> Unit): T {
        val seen = mutableListOf<T>()
        data.observeForever { seen += it }
        seen.clear()
        action()
        waitFor { seen.isNotEmpty() }
        return seen.last()
    }

    /**
     * The getter queries the members table for id 1001 on each access, so an assertion made after
     * an action reads the server's state at that moment.
     */
    private val member get() = stub.server.find("members", "id", 1001)

    @Test
    fun G18_signOffReachesTheServer() {
        logIn()
        val viewModel = vm<MainSettingsViewModel>()
        assertTrue(next(viewModel.versionResult) { viewModel.logout() })
        assertFalse(member.get("signedIn").asBoolean)
    }

    @Test
    fun G18_signOffClosesTheOpenScreensAndOpensTheLogin() {
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Settings opens once the home's answer (the center's settings) is stored, as a member reaches it.
        waitFor { org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(app.repository.SettingsRepository.PREFERENCES, 0)
            .contains(app.repository.SettingsRepository.KEY_CENTER_SETTINGS) }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The sign-off control is clicked on the settings screen while the home screen is still
        // open beneath it.
        settings.findViewById<View>(R.id.settings_sign_off).performClick()
        waitFor { settings.isFinishing }
        assertTrue(home.isFinishing)
        // The shadow's next started intent is the one the settings activity launched; its
        // component must name LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun G23_dataDownloadRequestIsTaken() {
        logIn()
        val viewModel = vm<DataDownloadViewModel>()
        assertTrue(next(viewModel.downloadResult) { viewModel.requestDownload() })
        // The request is stored in the first row of dataDownloads with the logged-in member's
        // email.
        assertEquals("member@club.test", stub.server.table("dataDownloads")[0].asJsonObject.get("email").asString)
    }

    @Test
    fun refusedNoticeChangeIsNotKept() {
        logIn(memberId = 4040)
        val viewModel = vm<NotificationNoticesViewModel>()
        // For member 4040 the answer must be non-empty, and the push-email key must not appear in
        // the repository's shared preferences.
        assertTrue(next(viewModel.pushResult) { viewModel.setPushEmail(true) }.isNotEmpty())
        val keys = viewModel.pushEmailRepository.preferences
        assertFalse(keys.sharedPreferences.contains(keys.pushEmailKey))
    }

    @Test
    fun G25_passwordChangeNeedsTheCurrentPassword() {
        logIn()
        val viewModel = vm<DataAccessViewModel>()
        // The first call, with a wrong current password, must answer false; the second, with the
        // member's current password, answers true, and the member row then holds the new password.
        assertFalse(next(viewModel.accessResult) { viewModel.changePassword("wrong", "NewPass123") })
        assertTrue(next(viewModel.accessResult) { viewModel.changePassword("Club1234", "NewPass123") })
        assertEquals("NewPass123", member.get("password").asString)
    }

    @Test
    fun G27_languageIsPickedAndSaved() {
        logIn()
        val viewModel = vm<ChangeLanguageViewModel>()
        assertTrue(next(viewModel.languagesResult) { viewModel.getLanguages() })
        // The languages must arrive in this order, with "es" selected before any change.
        assertEquals(listOf("es", "en", "ca"), viewModel.languages.value!!.map { it.codeLanguage })
        assertEquals("es", viewModel.selectedLanguage.value)

        // The pick is made first and saved afterwards; the member row's language shows the saved
        // value.
        viewModel.onLanguageSelected("en")
        assertTrue(next(viewModel.languageChangeResult) { viewModel.saveLanguage() })
        assertEquals("en", member.get("language").asString)
    }
}
