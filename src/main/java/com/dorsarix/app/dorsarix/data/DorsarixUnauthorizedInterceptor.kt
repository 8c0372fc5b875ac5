/*
 * Watches responses for signs that this device's session was revoked, reports them through
 * DorsarixAuthEvents, and always returns the response unchanged. Nothing is checked until the
 * session repository reports activation. After that, a 401 or 403 has up to 4096 body bytes peeked
 * and matched against rejection phrases. A 401 on a non-marketplace device path also invalidates
 * whatever its body says.
 */
package com.dorsarix.app.dorsarix.data

import java.net.HttpURLConnection
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class DorsarixUnauthorizedInterceptor @Inject constructor(
    private val sessionRepository: DorsarixSessionRepository,
    private val authEvents: DorsarixAuthEvents
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (!sessionRepository.isActivated()) return response

        val code = response.code
        when (code) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                val body = response.peekBodySafe()
                if (response.shouldInvalidateSession(body, request.url.encodedPath)) {
                    authEvents.handleSessionInvalidated(response.code, request.url.encodedPath, body)
                } else if (request.url.encodedPath.isDeviceEndpoint()) {
                    // A 401 on a /devices/ path outside /marketplace/ invalidates even when the
                    // body matched nothing or could not be read.
                    authEvents.handleSessionInvalidated(response.code, request.url.encodedPath, body)
                }
            }
            HttpURLConnection.HTTP_FORBIDDEN -> {
                val body = response.peekBodySafe()
                if (response.shouldInvalidateSession(body, request.url.encodedPath)) {
                    authEvents.handleSessionInvalidated(response.code, request.url.encodedPath, body)
                }
            }
        }
        return response
    }

    /**
     * peekBody copies bytes without consuming the body, so later readers still get it; on failure
     * the empty string leaves only the path rule able to trigger.
     */
    private fun Response.peekBodySafe(): String =
        runCatching { peekBody(MAX_PEEK_BYTES).string() }.getOrDefault("")

    private fun String.isDeviceEndpoint(): Boolean =
        contains("/devices/") && !contains("/marketplace/")

    private fun Response.shouldInvalidateSession(body: String, requestPath: String): Boolean {
        // Marketplace paths return early, so only the two Russian phrases count there; a 403 from
        // /marketplace/ with "Device is not allowed to access the API" returns false.
        if (requestPath.contains("/marketplace/")) {
            return body.contains("устройство отключено", ignoreCase = true) ||
                body.contains("заблокирован", ignoreCase = true)
        }
        if (body.contains("Device is not allowed to access the API", ignoreCase = true)) return true
        if (body.contains("Unauthorized", ignoreCase = true) && requestPath.contains("/devices/")) return true
        if (body.contains("устройство отключено", ignoreCase = true)) return true
        if (body.contains("заблокирован", ignoreCase = true)) return true
        return false
    }

    private companion object {
        const val MAX_PEEK_BYTES = 4096L
    }
}
