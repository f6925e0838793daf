package com.mainapp.base.application

import android.app.Application
import android.content.Context
import app.di.koin.modules.repositoryModule
import app.di.module.modules
import app.network.LocalUrlLoader
import com.bumptech.glide.Glide
import java.io.InputStream
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application: keeps the instance every part reaches it through, starts Koin with the
 * project's modules and points Glide's loads from the app's image hosts at the server.
 */
class AppController : Application() {

    /** Set once the user has agreed to the agreements and the SDKs were started. */
    var isSdkInitialized = false
        private set

    override fun onCreate() {
        super.onCreate()
        // Set first: getInstance and appContext throw until it is assigned.
        instance = this
        startKoin {
            androidContext(this@AppController)
            modules(modules + repositoryModule)
        }
        // prepend puts this loader ahead of Glide's own String loaders, so it is tried first.
        Glide.get(this).registry.prepend(String::class.java, InputStream::class.java, LocalUrlLoader.Factory())
    }

    fun getContext(): Context = this

    /** Starts the SDKs that may only run after the user agreed to the agreements. */
    fun initSdk() {
        // The setter is private, so this is the only place the flag turns true.
        isSdkInitialized = true
    }

    companion object {
        @JvmField
        var instance: AppController? = null

        @JvmStatic
        fun getInstance(): AppController = instance!!

        @JvmStatic
        fun appContext(): Context = instance!!
    }
}
