/*
 * Checks that LoginActivity opens as the login screen: two tabs, with the email and password
 * fields in place.
 */
package com.proyecto.cmasclub.tgcustom

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zalnerix.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherShowsTheLoginScreen() {
        // setup() runs the activity through create, start and resume; the looper is then idled so
        // posted layout work finishes before the lookups.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_init_fragment)
        // Two tabs on the login screen's tab bar.
        assertEquals(2, tabs.tabCount)
        assertNotNull(activity.findViewById<TextView>(R.id.et_login_email))
        assertNotNull(activity.findViewById<TextView>(R.id.et_login_pass))
    }
}
