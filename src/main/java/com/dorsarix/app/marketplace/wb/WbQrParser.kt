/*
 * Turns scanned QR text into either a Dorsarix activation (device code or account login) or WB API
 * settings, and keeps no state between calls. parseActivation tries each variant from
 * EnrollmentQrNormalizer in turn and returns the first one that parses. parse builds up to three
 * candidate strings (the trimmed text, the text without its prefix, and its Base64 decoding) and
 * tries the JSON, URI and key-value readers on each, in that order. The first non-null result
 * wins, and every WB result goes through buildSettings.
 */
package com.dorsarix.app.marketplace.wb

import android.net.Uri
import android.util.Base64
import com.dorsarix.app.dorsarix.enrollment.EnrollmentQrNormalizer
import java.net.URI
import java.util.Locale
import org.json.JSONObject

object WbQrParser {
    /** Регистрация устройства Dorsarix по QR. */
    fun parseActivation(raw: String): DorsarixActivationQr? {
        // Blank input stops here, before any candidates are built.
        if (raw.trim().isEmpty()) return null
        for (candidate in EnrollmentQrNormalizer.candidates(raw)) {
            parseActivationCandidate(candidate)?.let { return it }
        }
        return null
    }

    private fun parseActivationCandidate(trimmed: String): DorsarixActivationQr? {
        if (trimmed.isEmpty()) return null

        // Text that is not JSON makes JSONObject throw; runCatching turns that into null, so the
        // bare-code check below still runs.
        val json = runCatching { JSONObject(trimmed) }.getOrNull()
        if (json != null) {
            val type = json.optString("type").trim()
            // optString returns an empty string for a missing key, so a missing key and a blank
            // value both count as absent and the next key is tried.
            val accountToken = listOf("account_token", "account_enrollment_token")
                .firstNotNullOfOrNull { key -> json.optString(key).trim().ifEmpty { null } }
            // The account branch is checked first, so a payload with both an account token and an
            // activation code becomes an account login. A matching type with no token still yields
            // one, with an empty activationCode.
            if (type == "dorsarix_account" || accountToken != null) {
                return DorsarixActivationQr(
                    activationCode = accountToken.orEmpty(),
                    serverUrl = json.optString("server_url").trim().ifEmpty { null },
                    isAccountEnrollment = true,
                    rawPayload = trimmed,
                )
            }
            val activationToken = listOf("activation_code", "enrollment_token", "device_enrollment_token")
                .firstNotNullOfOrNull { key -> json.optString(key).trim().ifEmpty { null } }
            if (activationToken != null) {
                return DorsarixActivationQr(
                    activationCode = activationToken,
                    serverUrl = json.optString("server_url").trim().ifEmpty { null },
                )
            }
        }

        // Bare-code fallback: "AB12CD34" (8 letters and digits) is accepted, while "AB-12CD34" is
        // rejected because of the dash.
        if (trimmed.length in 8..128 && trimmed.all { it.isLetterOrDigit() }) {
            return DorsarixActivationQr(activationCode = trimmed)
        }
        return null
    }

    fun parse(raw: String): WbQrSettings? {
        // Candidates form the outer loop, so the raw text is tried with all three readers before
        // the unprefixed or decoded forms are.
        for (candidate in buildQrPayloadCandidates(raw)) {
            parseJson(candidate)?.let { return it }
            parseUri(candidate)?.let { return it }
            parseKeyValues(candidate)?.let { return it }
        }
        return null
    }

    private fun buildQrPayloadCandidates(raw: String): List<String> {
        val trimmed = raw.trim()
        // A linked set keeps insertion order and drops repeats, so text without a prefix is not
        // tried twice.
        val candidates = linkedSetOf<String>()
        if (trimmed.isNotEmpty()) candidates.add(trimmed)

        val withoutPrefix = trimmed
            .removePrefix("DORSARIX_WB:")
            .removePrefix("dorsarix_wb:")
            .trim()
        if (withoutPrefix.isNotEmpty()) candidates.add(withoutPrefix)

        // Base64.decode throws on input that is not Base64; runCatching swallows that, so plain
        // text just gives no decoded candidate.
        runCatching {
            val decoded = Base64.decode(withoutPrefix, Base64.DEFAULT).toString(Charsets.UTF_8).trim()
            // The decoded text is kept only if it contains a character that one of the three
            // readers needs.
            if (decoded.isNotEmpty() && decoded.any { it == '{' || it == '=' || it == ':' }) {
                candidates.add(decoded)
            }
        }
        return candidates.toList()
    }

    private fun parseJson(value: String): WbQrSettings? {
        // This cheap check keeps non-JSON text from reaching the JSONObject constructor.
        if (!value.startsWith("{")) return null
        return runCatching {
            val json = JSONObject(value)
            // runCatching is inline, so this return null exits parseJson directly.
            val apiToken = firstJsonString(json, "apiToken", "token", "apiKey", "key", "authorization") ?: return null
            buildSettings(
                apiToken,
                firstJsonBoolean(json, "sandbox", "test", "isSandbox", "isTest"),
            )
        }.getOrNull()
    }

    private fun parseUri(value: String): WbQrSettings? = runCatching {
        val uri = URI(value)
        // URI throws on text such as a string with spaces, and runCatching turns that into null;
        // the scheme is lowercased before the check.
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
        if (scheme !in setOf("dorsarix-wb", "scantawb", "wb", "wildberries")) return null

        // Android Uri is used here for decoded query parameters, and it throws on opaque URIs,
        // which runCatching also catches.
        val parsedUri = Uri.parse(value)
        val apiToken = parsedUri.firstQueryParameter("apiToken", "token", "apiKey", "key") ?: return null
        // A missing or unrecognised sandbox value falls back to false.
        val sandbox = parsedUri.firstQueryParameter("sandbox", "test", "isSandbox")?.toBooleanStrictOrNull() ?: false
        buildSettings(apiToken, sandbox)
    }.getOrNull()

    private fun parseKeyValues(value: String): WbQrSettings? {
        // Replacing \r lets CRLF text split into lines, and empty parts with no '=' or ':' are
        // dropped.
        val fields = value.replace("\r", "\n")
            .split("\n", ";", "&", "|")
            .mapNotNull { part ->
                val pair = part.split("=", ":", limit = 2)
                if (pair.size != 2) return@mapNotNull null
                pair[0].trim().lowercase(Locale.ROOT) to pair[1].trim()
            }
            .toMap()

        val apiToken = fields.firstMapValue("apitoken", "token", "apikey", "key", "authorization") ?: return null
        return buildSettings(
            apiToken,
            fields.firstMapValue("sandbox", "test", "issandbox", "istest")
                ?.toBooleanStrictOrNull() ?: false,
        )
    }

    private fun buildSettings(tokenRaw: String, sandbox: Boolean): WbQrSettings? {
        val apiToken = tokenRaw.trim()
        // Tokens shorter than 8 characters after trimming give null, so the caller moves on to the
        // next reader or candidate.
        if (apiToken.length < 8) return null
        return WbQrSettings(apiToken = apiToken, sandbox = sandbox)
    }

    private fun firstJsonString(json: JSONObject, vararg keys: String): String? {
        for (key in keys) {
            if (!json.has(key)) continue
            // optString turns non-string values into text, so a numeric token also counts.
            val value = json.optString(key, "").trim()
            if (value.isNotEmpty()) return value
        }
        return null
    }

    private fun firstJsonBoolean(json: JSONObject, vararg keys: String): Boolean {
        for (key in keys) {
            if (!json.has(key)) continue
            // A string outside the known words does not decide the result, and the loop goes on to
            // the next key.
            when (val value = json.get(key)) {
                is Boolean -> return value
                is Number -> return value.toInt() != 0
                is String -> {
                    val normalized = value.trim().lowercase(Locale.ROOT)
                    if (normalized in setOf("1", "true", "yes", "on")) return true
                    if (normalized in setOf("0", "false", "no", "off")) return false
                }
            }
        }
        return false
    }

    private fun Uri.firstQueryParameter(vararg keys: String): String? =
        keys.firstNotNullOfOrNull { key -> getQueryParameter(key)?.trim()?.takeIf { it.isNotEmpty() } }

    private fun Map<String, String>.firstMapValue(vararg keys: String): String? =
        keys.firstNotNullOfOrNull { key -> this[key]?.trim()?.takeIf { it.isNotEmpty() } }

    /**
     * Matches case-insensitively but does not trim, because callers pass values that are already
     * trimmed.
     */
    private fun String.toBooleanStrictOrNull(): Boolean? = when (lowercase(Locale.ROOT)) {
        "1", "true", "yes", "on" -> true
        "0", "false", "no", "off" -> false
        else -> null
    }
}
