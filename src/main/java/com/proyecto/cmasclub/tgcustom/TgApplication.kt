package com.proyecto.cmasclub.tgcustom

import android.app.Application
import app.di.appModule
import app.di.foundationModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/** Starts Koin with the app's modules. */
class TgApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@TgApplication)
            modules(appModule, foundationModule)
        }
    }
}
