package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.repository.LoginRepository
import app.repository.SettingsRepository
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The stored session of member 1001 as the login leaves it, for the training screens' tests. */
fun storeTrainingSession() {
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putString(LoginRepository.KEY_USER_ID, "1001").putInt(LoginRepository.KEY_MEMBER_ID, 1001).commit()
    app.getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putString(SettingsRepository.KEY_REGIONAL_CONFIGURATION,
            """{"kilogramsText":"kg","centimetersText":"cm","metersText":"m","date":"dd/MM/yyyy"}""")
        .commit()
}

/** Runs the main looper until check holds (the stub server answers on other threads). */
fun awaitUntil(check: () -> Boolean) {
    repeat(200) {
        ShadowLooper.idleMainLooper()
        if (check()) return
        Thread.sleep(25)
    }
    fail("condition not reached")
}

/** The texts of the visible TextViews under view, in order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
