/*
 * Prepares process-wide state at startup: the base context goes through AppLocale.wrap, then
 * onCreate initializes ResStr and Firebase, ensures the admin notification channel, and installs a
 * crash handler that reports uncaught exceptions before passing them to the previously installed
 * handler.
 */
package com.dorsarix.app

import android.app.Application
import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.dorsarix.app.dorsarix.data.CrashReporterEntryPoint
import com.dorsarix.app.dorsarix.push.DorsarixPushNotifications
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class DorsarixApplication : Hilt_DorsarixApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(AppLocale.wrap(base))
    }

    override fun onCreate() {
        super.onCreate()
        // Runs first so that later ResStr.s calls during startup do not hit the uninitialized
        // property.
        ResStr.init(this)
        // Firebase startup errors are only logged, so the app still launches; the isEmpty check
        // skips initialization when an instance already exists.
        runCatching {
            if (FirebaseApp.getApps(this).isEmpty()) {
                FirebaseApp.initializeApp(this)
            }
        }.onFailure { error ->
            Log.w(TAG, "Firebase init on startup failed", error)
        }
        DorsarixPushNotifications.ensureAdminChannel(this)
        installCrashReporter()
    }

    private fun installCrashReporter() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching {
                // runCatching swallows any failure while reporting, so the previous handler below
                // is still reached.
                val entry = EntryPointAccessors.fromApplication(
                    this,
                    CrashReporterEntryPoint::class.java,
                )
                if (entry.session().isActivated()) {
                    val stack = throwable.stackTraceToString().take(1500)
                    entry.deviceEventReporter().reportCrash(
                        message = "${throwable.javaClass.simpleName}: ${throwable.message.orEmpty()}",
                        meta = mapOf("thread" to thread.name, "stack" to stack),
                    )
                }
            }
            previous?.uncaughtException(thread, throwable)
        }
    }

    companion object {
        private const val TAG = "DorsarixApplication"
    }
}
