package com.rentatec.chinmayathaliparamba

import android.app.Application
import com.androidnetworking.AndroidNetworking
import com.rentatec.chinmayathaliparamba.di.appModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application: starts Koin with the app's modules and the networking library.
 */
class ChinmayaApp : Application() {

    val appEnvironment: AppEnvironment = AppEnvironment.PRODUCTION

    companion object {
        private lateinit var instance: ChinmayaApp

        fun get(): ChinmayaApp = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        startKoin {
            androidContext(this@ChinmayaApp)
            modules(appModules)
        }
        AndroidNetworking.initialize(applicationContext)
    }

    /**
     * Koin's context is global, so it is stopped here for the next start (Robolectric calls this
     * between tests).
     */
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
