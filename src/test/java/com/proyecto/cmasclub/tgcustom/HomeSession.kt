package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.os.Looper
import app.repository.LoginRepository
import app.repository.SettingsRepository
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Member 1001 of center 1 logged in, as the login leaves the preferences. */
fun homeSession() {
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putInt(LoginRepository.KEY_MEMBER_ID, 1001).putLong(LoginRepository.KEY_CENTER_ID, 1L).commit()
    app.getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putString(SettingsRepository.KEY_REGIONAL_CONFIGURATION, """{"kilogramsText":"kg","date":"dd/MM/yyyy"}""")
        .putString(SettingsRepository.KEY_TIME_ZONE, """{"timeZoneByIana":"Europe/Madrid"}""")
        .commit()
}

/** Like homeWaitUntil, also letting delayed main-thread tasks (the chat's polling) come due. */
fun waitWithClock(step: Duration = Duration.ofMillis(500), condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(20)
    }
}
