/*
 * Turns an HTTP response that ended the session into a local logout. It picks a status message
 * from the code, stores it for a one-shot read, clears the session, invalidates the API provider
 * and emits a revoke event. Calls are serialized by the lock.
 */
package com.dorsarix.app.dorsarix.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.DorsarixLicenseTexts
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Единый обработчик истечения/отзыва сессии.
 */
@Singleton
class DorsarixAuthEvents @Inject constructor(
    private val sessionRepository: DorsarixSessionRepository,
    private val apiProvider: Lazy<DorsarixApiProvider>,
) {
    /**
     * Volatile so that consumePendingRevokeMessage, which does not take the lock, sees the value
     * written inside the synchronized handler.
     */
    @Volatile
    private var pendingRevokeMessage: String? = null

    /**
     * There is no replay, so a collector that subscribes after the emit misses the event and can
     * only get the message through pendingRevokeMessage.
     */
    private val _revoked = MutableSharedFlow<DorsarixRevokedEvent>(
        extraBufferCapacity = 1,
        replay = 0,
    )
    val revoked: SharedFlow<DorsarixRevokedEvent> = _revoked.asSharedFlow()

    /**
     * Returns the stored message once and clears it, so a second call returns null until the next
     * invalidation.
     */
    fun consumePendingRevokeMessage(): String? {
        val msg = pendingRevokeMessage
        pendingRevokeMessage = null
        return msg
    }

    @Synchronized
    fun handleSessionInvalidated(httpCode: Int, requestPath: String, responseBody: String) {
        if (!sessionRepository.isActivated()) return
        if (requestPath.contains("/devices/preflight") ||
            requestPath.contains("/devices/activate") ||
            requestPath.contains("/devices/session-end")
        ) {
            return
        }
        // For example, 401 gives the device-revoked string whatever the body, while 500 with a
        // blank body falls back to the generic invalid-session string.
        val message = when (httpCode) {
            403 -> ResStr.s(R.string.dorsarix_server_access_closed)
            401 -> ResStr.s(R.string.dorsarix_device_revoked)
            else -> responseBody.takeIf { it.isNotBlank() } ?: ResStr.s(R.string.dorsarix_session_invalid)
        }
        // This is set before the event is emitted, so a collector reacting to the event can
        // already consume it.
        pendingRevokeMessage = message
        sessionRepository.clearSession()
        apiProvider.get().invalidate()
        _revoked.tryEmit(
            DorsarixRevokedEvent(
                title = "Страница недоступна",
                bodyText = DorsarixLicenseTexts.revokedText(),
                statusMessage = message,
            ),
        )
    }
}
