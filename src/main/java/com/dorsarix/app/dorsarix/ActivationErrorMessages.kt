/*
 * Turns activation failures into short localized texts for the user. toUserMessage sorts a
 * throwable by its type and by the lowercased messages of its cause chain. sanitize keeps a plain
 * server message as is. For a blank or technical message it falls back to toUserMessage on the
 * given cause, or to the no-internet text when there is no cause.
 */
package com.dorsarix.app.dorsarix

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Пользовательские тексты ошибок активации — без стектрейсов и внутренних сообщений. */
object ActivationErrorMessages {

    fun toUserMessage(cause: Throwable): String {
        // Covers the cause itself plus at most three nested causes, stopping early at the first
        // null. The result is a lazy sequence, so it is walked again for joined and for each any
        // check.
        val chain = generateSequence<Throwable>(cause) { it?.cause }
            .take(4)
            .filterNotNull()
        val joined = chain.mapNotNull { it.message?.lowercase()?.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(" ")

        // Branch order decides overlaps. A message such as "ssl handshake ... trust anchor not
        // found" gets the certificate text, not the SSL one. A SocketTimeoutException gets the
        // timeout text even when an UnknownHostException is also in the chain. Anything unmatched
        // ends with the no-internet text.
        return when {
            joined.contains("certpathvalidator") ||
                joined.contains("trust anchor") ||
                joined.contains("certificate") ->
                ResStr.s(R.string.dorsarix_error_cert)
            chain.any { it is SocketTimeoutException } ||
                joined.contains("timeout") ||
                joined.contains("timed out") ->
                ResStr.s(R.string.dorsarix_error_timeout)
            chain.any { it is UnknownHostException } ||
                joined.contains("unable to resolve host") ||
                joined.contains("no address associated with hostname") ||
                joined.contains("unknown host") ||
                joined.contains("network is unreachable") ||
                joined.contains("no network") ||
                joined.contains("net::err_internet_disconnected") ->
                ResStr.s(R.string.dorsarix_error_no_internet)
            joined.contains("connection refused") ||
                joined.contains("connection reset") ||
                joined.contains("failed to connect") ->
                ResStr.s(R.string.dorsarix_error_server_unavailable)
            joined.contains("ssl") || joined.contains("handshake") ->
                ResStr.s(R.string.dorsarix_error_ssl)
            cause is IOException -> ResStr.s(R.string.dorsarix_error_no_internet)
            else -> ResStr.s(R.string.dorsarix_error_no_internet)
        }
    }

    fun sanitize(raw: String?, cause: Throwable? = null): String {
        val text = raw?.trim().orEmpty()
        if (text.isEmpty()) {
            return cause?.let { toUserMessage(it) } ?: ResStr.s(R.string.dorsarix_error_no_internet)
        }
        // "Invalid code" is returned unchanged, while "java.net.ConnectException: failed to
        // connect to ..." is replaced by a classified text.
        if (isTechnical(text)) {
            return cause?.let { toUserMessage(it) }
                ?: ResStr.s(R.string.dorsarix_error_no_internet)
        }
        return text
    }

    private fun isTechnical(text: String): Boolean {
        val lower = text.lowercase()
        return lower.contains("unable to resolve host") ||
            lower.contains("no address associated with hostname") ||
            lower.contains("unknownhostexception") ||
            lower.contains("sockettimeoutexception") ||
            lower.contains("java.net") ||
            lower.contains("okhttp") ||
            lower.contains("exception") ||
            lower.contains("failed to connect to") ||
            lower.contains("network is unreachable")
    }
}
