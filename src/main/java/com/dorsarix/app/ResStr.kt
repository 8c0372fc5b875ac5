/*
 * Resolves string resources without a caller-supplied Context, reading them from the application
 * context after passing it through AppLocale.wrap.
 */
package com.dorsarix.app

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes

object ResStr {

    /**
     * Set by init from DorsarixApplication.onCreate; calling s before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    fun init(app: Application) {
        application = app
    }

    /**
     * The wrap runs again on every s call, and no context is cached.
     */
    private fun getLocalizedContext(): Context =
        AppLocale.wrap(application.applicationContext)

    fun s(@StringRes id: Int): String =
        getLocalizedContext().getString(id)

    fun s(@StringRes id: Int, vararg args: Any): String =
        getLocalizedContext().getString(id, *args)

}
