package com.proyecto.cmasclub.tgcustom

import android.app.Application
import app.di.appModule
import app.di.addOrReplaceModule
import app.di.bookingModule
import app.di.calendarModule
import app.di.foundationModule
import app.di.homeModule
import app.di.healthModule
import app.di.loginModule
import app.di.profileModule
import app.di.shopModule
import app.di.trainingModule
import com.google.firebase.FirebaseApp
import fe.VersionPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/** Starts Firebase from the google_* strings and Koin with the app's modules. */
class TgApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@TgApplication)
            modules(appModule, foundationModule, loginModule, trainingModule, profileModule, healthModule, shopModule, bookingModule, homeModule, calendarModule, addOrReplaceModule)
        }
        // The settings list and the push-token registration read the app version from here.
        GlobalContext.get().get<VersionPreferences>().run {
            sharedPreferences.edit().putString(key, packageManager.getPackageInfo(packageName, 0).versionName).apply()
        }
    }
}
