package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.repository.LoginRepository
import app.repository.SettingsRepository
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Area C tests: the seeded member's session as the login stores it, a graph hosted as the app hosts it, and waiting for the stub's answers. */
object AreaC {
    fun login(memberId: Int = 1001, centerId: Long = 1L) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(LoginRepository.KEY_USER_ID, "u-$memberId")
            .putInt(LoginRepository.KEY_MEMBER_ID, memberId)
            .putLong(LoginRepository.KEY_CENTER_ID, centerId)
            .commit()
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SettingsRepository.KEY_TIME_ZONE, """{"timeZoneByIana":"Europe/Madrid"}""").commit()
    }

    /** The graph in a NavHostFragment, started at start (with args) when given. */
    fun host(graph: Int, start: Int? = null, args: Bundle? = null): NavHostFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = if (start == null) NavHostFragment.create(graph) else NavHostFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        if (start != null) {
            host.navController.setGraph(host.navController.navInflater.inflate(graph).apply { startDestination = start }, args)
        }
        ShadowLooper.idleMainLooper()
        return host
    }

    fun <T> waitFor(what: String, value: () -> T?): T {
        repeat(300) {
            // The main clock moves on too, so that delays and timers run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            try {
                value()?.let { return it }
            } catch (e: RuntimeException) {
            }
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what")
        throw IllegalStateException()
    }

    val NavHostFragment.current: Fragment get() = childFragmentManager.primaryNavigationFragment!!

    /** The visible view under root whose text is text. */
    fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text && isShown) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    fun View.texts(): List<String> = when {
        this is TextView && isShown -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> listOf()
    }
}
