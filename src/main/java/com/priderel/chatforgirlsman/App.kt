/*
 * Configures process-wide services: a lazily built Kodein container whose Service binding is
 * created through Retrofit with the base URL from string resources, and the Prefs library,
 * initialised in onCreate on the default shared preferences so screens can read and write
 * settings.
 */
package com.priderel.chatforgirlsman

import android.app.Application
import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.lazy
import com.github.salomonbrys.kodein.provider
import com.pixplicity.easyprefs.library.Prefs

class App : Application(), KodeinAware {
    override val kodein: Kodein by Kodein.lazy {
        // provider runs this block on every retrieval, so each lookup builds a new Retrofit-backed
        // Service instead of reusing one.
        bind<Service>() with provider {
            RetrofitFactory.getFactory(
                applicationContext.getString(
                    R.string.api_base_url
                )
            )
            .create(Service::class.java)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Prefs.Builder()
            .setContext(this)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
    }
}
