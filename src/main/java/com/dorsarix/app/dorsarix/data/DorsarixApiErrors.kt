/*
 * Turns a failure into user-facing text. For a Retrofit HttpException it prefers the JSON error
 * body's "message", then "detail", then "title". Failing those, it uses short non-JSON raw text or
 * a generic server error with the HTTP code. Other throwables give their message or the fallback.
 */
package com.dorsarix.app.dorsarix.data

import org.json.JSONObject
import retrofit2.HttpException

fun Throwable.userFacingApiMessage(fallback: String): String {
    if (this is HttpException) {
        val raw = response()?.errorBody()?.string()?.trim().orEmpty()
        if (raw.isNotEmpty()) {
            try {
                val json = JSONObject(raw)
                json.optString("message").trim().takeIf { it.isNotEmpty() }?.let { return it }
                json.optString("detail").trim().takeIf { it.isNotEmpty() }?.let { detail ->
                    if (detail.contains("empty authorization header", ignoreCase = true)) {
                        return "Wildberries не получил API-ключ. Проверьте токен WB в личном кабинете DORSARIX для активной компании."
                    }
                    return detail
                }
                json.optString("title").trim().takeIf { it.isNotEmpty() }?.let { return it }
            } catch (ignored: Throwable) {
                // Not a JSON body; fall back to the raw text below.
            }
            // Raw text is used only if it is at most 200 characters and does not start with "{". A
            // long HTML page, for example, falls through to the code message.
            if (raw.length <= 200 && !raw.startsWith("{")) {
                return raw
            }
        }
        return "Ошибка сервера (${code()})"
    }
    return message?.takeIf { it.isNotBlank() } ?: fallback
}
