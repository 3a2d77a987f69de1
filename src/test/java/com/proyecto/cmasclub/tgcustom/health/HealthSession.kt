/*
 * Test helpers shared by the health screens' tests. storeSession writes the preferences that
 * LoginRepository and SettingsRepository read, so screens open as member 1001 with a given unit
 * system. showInNavHost hosts a single fragment as the start of a one-destination nav graph inside
 * a bare activity. idle runs the main looper for a bounded time, because the stub server answers
 * on other threads.
 */
package com.proyecto.cmasclub.tgcustom.health

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.repository.LoginRepository
import app.repository.SettingsRepository
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Member 1001's session as the login stores it, in metric units or imperial ones. */
fun storeSession(imperial: Boolean = false) {
    // commit() writes synchronously, so the values are in place before any screen opened
    // afterwards reads them.
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putString(LoginRepository.KEY_USER_ID, "u-1001").putInt(LoginRepository.KEY_MEMBER_ID, 1001).commit()
    // Only the unit labels change between the two systems. The fragment has no braces, so it can
    // be spliced into the object below next to the shared keys.
    val units = if (imperial) """"kilogramsText":"lb","centimetersText":"in"""" else """"kilogramsText":"kg","centimetersText":"cm""""
    app.getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putString(SettingsRepository.KEY_REGIONAL_CONFIGURATION, """{$units,"metersText":"m","date":"dd/MM/yyyy"}""")
        .putString(SettingsRepository.KEY_TIME_ZONE, """{"timeZoneByIana":"Europe/Madrid"}""")
        .putString(SettingsRepository.KEY_PROFILE, """{"height":175.0}""")
        .commit()
}

/** Shows the fragment as the start of a one-screen nav graph, as another area's graph would host it. */
fun <F : Fragment> showInNavHost(fragment: Class<F>): F {
    // A plain activity used only as a container for the nav host.
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val host = NavHostFragment()
    // commitNow attaches the host right away, so its navController is available on the next line.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
    val nav = host.navController
    // Destination id 2 and graph id 1 are arbitrary but distinct; the graph's start destination
    // must name the destination's id.
    val destination = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
        .apply { id = 2; className = fragment.name }
    nav.graph = NavGraph(nav.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
        id = 1; addDestination(destination); startDestination = 2
    }
    // Setting the graph navigates to the start destination, and idling lets that fragment
    // transaction run.
    idle()
    // The primary navigation fragment is the one the graph just showed, an instance of the
    // requested class.
    @Suppress("UNCHECKED_CAST")
    return host.childFragmentManager.primaryNavigationFragment as F
}

/** Runs the main looper until the server's answers have been handled. */
fun idle(until: () -> Boolean = { false }) {
    // At most 40 rounds of 25 ms, about one second. It never fails on timeout, and with the
    // default condition it always runs every round.
    repeat(40) {
        ShadowLooper.idleMainLooper()
        if (until()) return
        Thread.sleep(25)
    }
}
