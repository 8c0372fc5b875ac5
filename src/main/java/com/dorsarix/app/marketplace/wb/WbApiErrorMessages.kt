/*
 * Turns HTTP failures and raw server messages into user-facing strings from resources. fromHttp
 * first tries to pull a message out of the response body and passes any it finds through humanize.
 * Only when the body yields nothing usable does it map the status code to a fixed string. humanize
 * swaps a few known phrases for resource strings and otherwise returns the trimmed text unchanged.
 */
package com.dorsarix.app.marketplace.wb

import com.dorsarix.app.R
import com.dorsarix.app.ResStr

import org.json.JSONObject

object WbApiErrorMessages {

    fun fromHttp(code: Int, body: String?): String {
        val parsed = parseMessage(body)
        // A message from the body wins over the status code: a 401 whose body is {"message":"x"}
        // yields "x", not the revoked-device string.
        if (parsed != null) return humanize(parsed, code)
        return when (code) {
            401 -> ResStr.s(R.string.wb_device_revoked)
            403 -> ResStr.s(R.string.wb_subscription_inactive)
            409 -> ResStr.s(R.string.wb_kiz_already_sent)
            422 -> ResStr.s(R.string.wb_cabinet_key_missing)
            500, 502, 503 -> ResStr.s(R.string.wb_dorsarix_server_unavailable)
            else -> ResStr.s(R.string.wb_dorsarix_request_failed, code)
        }
    }

    /**
     * With the default code of 0, blank input gives the generic send-failed string. The first
     * matching branch wins, so the branches that return t unchanged keep their phrases from being
     * caught by later branches; text containing both phrases of the first Cyrillic check and
     * "sgtin" stays as sent.
     */
    fun humanize(raw: String, code: Int = 0): String {
        val t = raw.trim()
        if (t.isEmpty()) {
            return if (code in 500..599) {
                ResStr.s(R.string.wb_dorsarix_server_unavailable)
            } else {
                ResStr.s(R.string.wb_kiz_send_failed)
            }
        }
        // The lowercased copy is only for matching; the returned text keeps its original case.
        val lower = t.lowercase()
        when {
            lower == "server error" || lower == "internal server error" ->
                return ResStr.s(R.string.wb_dorsarix_server_unavailable)
            lower.contains("киз для заказа") && lower.contains("уже") ->
                return t
            lower.contains("sgtin") && (lower.contains("already") || lower.contains("уже")) ->
                return ResStr.s(R.string.wb_kiz_already_sent)
            lower.contains("подписка") && lower.contains("неактивн") ->
                return ResStr.s(R.string.wb_subscription_inactive)
            lower.contains("api-ключ") || lower.contains("authorization header") ->
                return t
            lower.contains("неверный формат кода маркировки") ->
                return ResStr.s(R.string.wb_kiz_invalid_format)
            lower.contains("на сборке") ->
                return t
            lower.contains("confirm") ->
                return t
        }
        return t
    }

    private fun parseMessage(body: String?): String? {
        val text = body?.trim().orEmpty()
        if (text.isEmpty()) return null
        try {
            val json = JSONObject(text)
            // The keys are tried in order, and blank values are skipped.
            val found = json.optString("message").trim().takeIf { it.isNotEmpty() }
                ?: json.optString("detail").trim().takeIf { it.isNotEmpty() }
                ?: json.optString("title").trim().takeIf { it.isNotEmpty() }
            if (found != null) return found
        } catch (_: Throwable) {
            // Not a JSON object: fall back to the raw text below.
        }
        // If the body is not JSON or has none of those keys, the raw text is kept only when it is
        // at most 240 characters and does not start like JSON or markup. A long HTML error page
        // returns null, so fromHttp falls back to the status-code string.
        return text.takeIf { it.length <= 240 && !it.startsWith("{") && !it.startsWith("<") }
    }
}
