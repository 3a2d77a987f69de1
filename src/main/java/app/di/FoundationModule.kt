/*
 * Registers the app-wide pieces in Koin: one Gson, one Retrofit client built on it, and the login,
 * account and settings stores, each backed by a private SharedPreferences file that the
 * preferences helper opens. The Retrofit client parses JSON with that same Gson and turns calls
 * into coroutine Deferred results, so every `*Api` the other modules create from it shares both.
 * The preference wrappers are factories, so each injection gets a new wrapper over the same named
 * file and key. LoginRepository and AccountInfo use one file, and the settings-side wrappers use
 * another.
 */
package app.di

import android.content.Context
import app.repository.AccountInfo
import app.repository.LoginRepository
import app.repository.SettingsRepository
import com.proyecto.cmasclub.tgcustom.R
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import ea.DateValidation
import fe.CenterPreferences
import fe.LoginPreferences
import fe.ParseDeviceTokenPreference
import fe.RegisterParsePreference
import fe.VersionPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import repository.UserRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The shared layer every area builds on: the session and settings stores, their preference keys
 * and the Retrofit client each `*Api` is created from.
 */
val foundationModule: Module = module {
    // The only Gson instance; the converter below takes it through get(), so response parsing uses
    // this configuration.
    single { Gson() }
    single {
        // Every call passes its full address with @Url, so the base is never used for a request.
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.url_base))
            .addConverterFactory(GsonConverterFactory.create(get()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    // LoginRepository and AccountInfo are separate singletons that read and write the same
    // preferences file.
    single { LoginRepository(preferences(LoginRepository.PREFERENCES)) }
    single { AccountInfo(preferences(LoginRepository.PREFERENCES)) }
    single { SettingsRepository(preferences(SettingsRepository.PREFERENCES), get()) }
    single { UserRepository(get()) }
    single { DateValidation() }

    // Each injection builds a new wrapper, but wrappers with the same file and key read and write
    // one stored value; the member and center key names come from LoginRepository's constants.
    factory { LoginPreferences(preferences(LoginRepository.PREFERENCES), LoginRepository.KEY_MEMBER_ID) }
    factory { CenterPreferences(preferences(LoginRepository.PREFERENCES), LoginRepository.KEY_CENTER_ID) }
    // These keys are literal strings in the settings file; renaming one loses any value already
    // stored under the old name.
    factory { VersionPreferences(preferences(SettingsRepository.PREFERENCES), "APP_VERSION") }
    factory { ParseDeviceTokenPreference(preferences(SettingsRepository.PREFERENCES), "DEVICE_TOKEN") }
    factory { RegisterParsePreference(preferences(SettingsRepository.PREFERENCES), "TOKEN_REGISTER_DATE") }
}

/**
 * Opens the named file in MODE_PRIVATE through the application context; Android returns the same
 * SharedPreferences object for the same name within a process.
 */
private fun Scope.preferences(name: String) =
    androidContext().getSharedPreferences(name, Context.MODE_PRIVATE)
