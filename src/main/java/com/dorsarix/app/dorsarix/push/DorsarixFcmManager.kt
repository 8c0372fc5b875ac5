/*
 * Obtains this device's Firebase Cloud Messaging token, stores it in the session repository and
 * registers it with the backend device API. The repository is the shared state: it holds the
 * cached token, the last uploaded token and the latest error text. In syncToken, control passes
 * through the enabled and activation checks, then the Google Play check, then a retried fetch, a
 * save, and an upload that is skipped when the token is unchanged. onTokenRefresh takes tokens
 * that Firebase pushes in. heartbeatExtras reads the stored state back to report either the token
 * or the reason it is missing.
 */
package com.dorsarix.app.dorsarix.push

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.dorsarix.app.AppLocale
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.tasks.await

/**
 * There is one shared instance, so every caller uses the same scope and repository state.
 */
@Singleton
class DorsarixFcmManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sessionRepository: DorsarixSessionRepository,
    private val apiProvider: DorsarixApiProvider,
) {
    /**
     * The SupervisorJob keeps one failed background sync from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Firebase is set up before any token fetch, and the admin notification channel is created at
     * construction either way.
     */
    init {
        if (isEnabled()) {
            ensureFirebaseInitialized()
        }
        DorsarixPushNotifications.ensureAdminChannel(context)
    }

    fun isEnabled(): Boolean = true

    /**
     * A failed initialisation is only logged; any resulting error surfaces later inside
     * fetchTokenOnce, whose runCatching stores it.
     */
    private fun ensureFirebaseInitialized() {
        if (FirebaseApp.getApps(context).isNotEmpty()) {
            return
        }
        runCatching {
            FirebaseApp.initializeApp(context)
        }.onFailure { error ->
            Log.w(TAG, "FirebaseApp.initializeApp failed", error)
        }
    }

    /**
     * A blank stored value counts as absent, so callers get null.
     */
    fun cachedToken(): String? = sessionRepository.getFcmToken()?.takeIf { it.isNotBlank() }

    fun registrationError(): String? = sessionRepository.getFcmRegistrationError()?.takeIf { it.isNotBlank() }

    fun hasUploadedToken(): Boolean = sessionRepository.getLastUploadedFcmToken().isNotBlank()

    /**
     * This is fire-and-forget: the Boolean result is dropped, and the outcome is visible only
     * through the stored token and error.
     */
    fun syncTokenAsync(force: Boolean = false) {
        if (!isEnabled() || !sessionRepository.isActivated()) {
            return
        }
        scope.launch {
            syncToken(force)
        }
    }

    /**
     * Returns true when the server already has the current token or it was just uploaded,
     * otherwise false with an error message stored.
     */
    suspend fun syncToken(force: Boolean = false): Boolean {
        if (!isEnabled()) {
            sessionRepository.saveFcmRegistrationError(
                "Сборка без FCM (нет google-services.json при сборке APK).",
            )
            return false
        }
        if (!sessionRepository.isActivated()) {
            return false
        }
        val gmsError = DorsarixGooglePlay.availabilityError(context)
        if (gmsError != null) {
            sessionRepository.saveFcmRegistrationError(
                "Нет Google Play Services: $gmsError. FCM на этом ТСД недоступен (часто Huawei без GMS).",
            )
            return false
        }
        // The fallback message reuses the last error stored by fetchTokenOnce, adds an update hint
        // on SDK 25 or lower, and adds any Play Services warning.
        val token = fetchTokenWithRetries() ?: run {
            val base = registrationError()
                ?: "Firebase не выдал FCM-токен. Проверьте google-services.json и интернет до Google."
            val hint = buildString {
                append(base)
                if (Build.VERSION.SDK_INT <= 25) {
                    append(" На Android 7 обновите «Сервисы Google Play» в настройках ТСД.")
                }
                DorsarixGooglePlay.availabilityWarning(context)?.let { warning ->
                    append(' ')
                    append(warning)
                }
            }
            sessionRepository.saveFcmRegistrationError(hint)
            return false
        }
        sessionRepository.saveFcmToken(token)
        // This clears an error that a failed earlier attempt in fetchTokenWithRetries may have
        // stored.
        sessionRepository.saveFcmRegistrationError(null)
        val lastUploaded = sessionRepository.getLastUploadedFcmToken()
        // For example, if the fetched token equals the last uploaded one and force is false, no
        // network call is made and true is returned.
        if (!force && token == lastUploaded) {
            return true
        }
        return uploadToken(token)
    }

    /**
     * Unlike syncToken, this uploads even when the token matches the last uploaded one, and it
     * skips the Play Services check.
     */
    suspend fun onTokenRefresh(token: String) {
        if (!isEnabled()) {
            return
        }
        val normalized = token.trim()
        if (normalized.isEmpty()) {
            return
        }
        sessionRepository.saveFcmToken(normalized)
        sessionRepository.saveFcmRegistrationError(null)
        if (sessionRepository.isActivated()) {
            uploadToken(normalized)
        }
    }

    private suspend fun fetchTokenWithRetries(): String? {
        ensureFirebaseInitialized()
        // With three attempts, the waits are 2000 ms after the first and 4000 ms after the second.
        // The worst case is three 45 s timeouts plus 6 s.
        repeat(TOKEN_FETCH_ATTEMPTS) { attemptIndex ->
            val token = fetchTokenOnce()
            if (!token.isNullOrEmpty()) {
                return token
            }
            // Growing pause between attempts, none after the last one.
            if (attemptIndex < TOKEN_FETCH_ATTEMPTS - 1) {
                delay(TOKEN_RETRY_DELAY_MS * (attemptIndex + 1))
            }
        }
        return null
    }

    /**
     * A timeout or any other exception is logged and stored as the error text, using its message
     * or else its class name. An empty token becomes null.
     */
    private suspend fun fetchTokenOnce(): String? = runCatching {
        withTimeout(TOKEN_FETCH_TIMEOUT_MS) {
            FirebaseMessaging.getInstance().token.await().trim()
        }
    }.onFailure { error ->
        Log.w(TAG, "FCM token fetch failed", error)
        val message = error.message?.takeIf { it.isNotBlank() } ?: error.javaClass.simpleName
        sessionRepository.saveFcmRegistrationError(message)
    }.getOrNull()?.takeIf { it.isNotEmpty() }

    private suspend fun uploadToken(token: String): Boolean {
        return runCatching {
            apiProvider.deviceApi.registerFcmToken(
                mapOf(
                    "fcm_token" to token,
                    "app_locale" to AppLocale.getLanguage(context),
                ),
            )
            // The token is recorded as uploaded only after the API call returns without an
            // exception, so a failed upload is retried by the next syncToken.
            sessionRepository.saveLastUploadedFcmToken(token)
            sessionRepository.saveFcmRegistrationError(null)
            true
        }.getOrElse { error ->
            Log.w(TAG, "FCM token upload failed", error)
            sessionRepository.saveFcmRegistrationError(
                "Сервер не принял токен: ${error.message ?: error.javaClass.simpleName}",
            )
            false
        }
    }

    /**
     * The locale is always included, then either the cached token or an error or hint.
     */
    fun heartbeatExtras(): Map<String, String> = buildMap {
        put("app_locale", AppLocale.getLanguage(context))
        val token = cachedToken()
        if (!token.isNullOrBlank()) {
            put("fcm_token", token)
        } else {
            put("fcm_error", registrationError() ?: defaultRegistrationHint())
        }
    }

    /**
     * The hint is chosen in order: build flag, Play Services error, Play Services warning, then
     * generic text.
     */
    private fun defaultRegistrationHint(): String = when {
        !isEnabled() -> "В APK не включён FCM — нужна сборка 2.7.0+ с google-services.json."
        DorsarixGooglePlay.availabilityError(context) != null ->
            "Нет Google Play Services — push через FCM невозможен."
        else -> DorsarixGooglePlay.availabilityWarning(context)
            ?: "FCM-токен ещё не получен. Обновите приложение до 2.7.1+ и проверьте интернет до Google."
    }

    companion object {
        private const val TAG = "DorsarixFcm"
        private const val TOKEN_FETCH_ATTEMPTS = 3
        private const val TOKEN_RETRY_DELAY_MS = 2_000L
        private const val TOKEN_FETCH_TIMEOUT_MS = 45_000L
    }
}
