/*
 * Drives the first screen of LoginActivity against the stub server. The tests cover the tabs
 * between the login and sign-up forms, a good login that stores the session and starts home, and a
 * pending induction that starts the survey instead. Three failures shown on the form are covered
 * too. The activity is built lazily on first use, so a test can change server data before the
 * screen exists. logIn fills both fields and taps once without running the looper, and each test
 * waits for the outcome itself.
 */
package com.proyecto.cmasclub.tgcustom

import android.view.View
import android.widget.TextView
import app.repository.LoginRepository
import app.repository.SettingsRepository
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.zalnerix.home.HomeActivity
import com.zalnerix.login.LoginActivity
import com.zalnerix.questionnaires.ui.activities.InductionFormActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The login screen of the launcher, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    private val activity by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }

    private fun logIn(email: String, password: String) {
        activity.findViewById<TextView>(R.id.et_login_email).text = email
        activity.findViewById<TextView>(R.id.et_login_pass).text = password
        activity.findViewById<View>(R.id.btn_login).performClick()
    }

    @Test
    fun A1_tabsSwitchBetweenLoginAndSignUpForms() {
        val tabs = activity.findViewById<TabLayout>(R.id.tab_init_fragment)
        // Tab 1 swaps the login form for the sign-up form, so the login e-mail field leaves the
        // view tree.
        tabs.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.findViewById(R.id.et_sign_up_email))
        assertNull(activity.findViewById(R.id.et_login_email))
        tabs.getTabAt(0)!!.select()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.findViewById(R.id.et_login_email))
    }

    @Test
    fun A2_loginStoresTheSessionAndOpensHome() {
        logIn("member@club.test", "Club1234")
        val started = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        // The login finishes itself, so no login screen remains below home.
        assertTrue(activity.isFinishing)
        val koin = GlobalContext.get()
        assertEquals(1001, koin.get<LoginRepository>().getMemberId())
        assertEquals("u-1001", koin.get<LoginRepository>().userId)
        // Center permissions and the time zone are stored at login and read back here from the
        // settings repository.
        assertTrue(koin.get<SettingsRepository>().getCenterData().centerPermission.isActiveChat)
        assertEquals("Europe/Madrid", koin.get<SettingsRepository>().getTimeZoneData().timeZoneByIana)
    }

    @Test
    fun C28_aPendingInductionAtLoginOpensTheSurvey() {
        // Flagging the member's induction as pending in the server data sends the same login to
        // the survey.
        stub.server.find("members", "id", 1001)!!.addProperty("inductionPending", true)
        logIn("member@club.test", "Club1234")
        val started = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(InductionFormActivity::class.java.name, started.component!!.className)
        assertTrue("the login closes", activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServersRefusal() {
        logIn("member@club.test", "wrong")
        val layout = activity.findViewById<TextInputLayout>(R.id.et_login_pass_layout)
        // The text is the server's own wording, shown on the password layout, and no member id is
        // stored.
        assertEquals("The e-mail or the password is wrong", waitFor { layout.error }.toString())
        assertEquals(0, GlobalContext.get().get<LoginRepository>().getMemberId())
    }

    @Test
    fun unreachableServerShowsTheGenericError() {
        // With the server stopped the request fails, and the form shows the generic message
        // instead of a server text.
        stub.server.stop()
        logIn("member@club.test", "Club1234")
        val layout = activity.findViewById<TextInputLayout>(R.id.et_login_pass_layout)
        assertEquals(activity.getString(R.string.txt_generic_error_message), waitFor { layout.error }.toString())
    }

    @Test
    fun emptyFieldsAreNotSent() {
        logIn("", "")
        assertNotNull(activity.findViewById<TextInputLayout>(R.id.et_login_email_layout).error)
        assertNotNull(activity.findViewById<TextInputLayout>(R.id.et_login_pass_layout).error)
        // Empty fields set errors on both layouts, and the server's loginHashes table stays empty.
        assertEquals(0, stub.server.table("loginHashes").size())
    }
}
