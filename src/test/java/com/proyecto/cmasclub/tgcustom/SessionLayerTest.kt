/*
 * Writes the session straight into the shared preferences files the login uses, then reads it back
 * through the repositories and preferences that Koin builds. Each reader must give back the stored
 * values. koin is a getter, so every read takes the current global context, and stopping Koin
 * after each test keeps one test's context out of the next.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Context
import app.repository.AccountInfo
import app.repository.LoginRepository
import app.repository.SettingsRepository
import fe.CenterPreferences
import fe.LoginPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.UserRepository

/** The session as the login stores it is what the app's Koin-built readers give back. */
@RunWith(RobolectricTestRunner::class)
class SessionLayerTest {

    private val koin get() = GlobalContext.get()

    private fun prefs(name: String) =
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    @After
    fun tearDown() = stopKoin()

    @Test
    fun storedLoginAndCenterReadBack() {
        // The center id is stored as a Long and the member id as an Int. SharedPreferences throws
        // when a value is read with another type, so the readers must match.
        prefs(LoginRepository.PREFERENCES).edit()
            .putString(LoginRepository.KEY_USER_ID, "u-1001")
            .putInt(LoginRepository.KEY_MEMBER_ID, 1001)
            .putLong(LoginRepository.KEY_CENTER_ID, 7L)
            .commit()

        val login = koin.get<LoginRepository>()
        assertEquals("u-1001", login.userId)
        assertEquals(1001, login.getMemberId())
        // LoginPreferences reads the same member id as LoginRepository.
        assertEquals(1001, koin.get<LoginPreferences>().getIdClient())
        assertEquals(7L, koin.get<CenterPreferences>().getIdCenter())
    }

    @Test
    fun storedCenterSettingsAndUserTypeReadBack() {
        // Center settings and the regional configuration are stored as JSON strings, which the
        // repository parses into objects.
        prefs(SettingsRepository.PREFERENCES).edit()
            .putString(
                SettingsRepository.KEY_CENTER_SETTINGS,
                """{"centerSetting":{"bookingType":2},"centerPermission":{"isActiveScaleManual":true,"isActiveQRLifeFitness":true}}"""
            )
            .putString(
                SettingsRepository.KEY_REGIONAL_CONFIGURATION,
                """{"kilogramsText":"kg","date":"dd/MM/yyyy"}"""
            )
            .commit()
        prefs(LoginRepository.PREFERENCES).edit()
            .putString(LoginRepository.KEY_USER_TYPE_ID, "2918").commit()

        val settings = koin.get<SettingsRepository>()
        assertEquals(2, settings.getCenterData().centerSetting.bookingType)
        assertTrue(settings.getCenterData().centerPermission.isActiveScaleManual)
        assertEquals("kg", settings.getRegionalConfiguration().kilogramsText)
        assertEquals("dd/MM/yyyy", settings.getRegionalConfiguration().date)
        // UserRepository gives back the same center permissions, checked here through the QR flag.
        assertTrue(koin.get<UserRepository>().getUserData().centerPermission.isActiveQRLifeFitness)
        // The user type id is stored as a string and read back as one.
        assertEquals("2918", koin.get<AccountInfo>().getUserTypeId())
    }
}
