/*
 * Cleans raw scanner text into forms that may hold an enrollment payload. normalize drops a
 * leading byte order mark and repeatedly strips the listed prefixes. extractJsonObject cuts out a
 * brace-delimited span. candidates collects the trimmed input, the normalized text, any extracted
 * JSON and a Base64-decoded variant.
 */
package com.dorsarix.app.dorsarix.enrollment

import android.util.Base64

/**
 * QR-сканеры (Honeywell, настольные HID и др.) добавляют технические префиксы
 * к буферу с полезной нагрузкой, например `]d2` или `]C1`.
 */
object EnrollmentQrNormalizer {
    /**
     * Prefixes match case-insensitively, so "]c1" and "]C1" behave the same; "@", "*" and ">" are
     * also stripped when the payload itself begins with them.
     */
    private val scannerPrefixes = listOf(
        "]d2", "]d1",
        "]C1", "]c1", "]C0", "]c0",
        "]Q3", "]q3",
        "]e0", "]E0",
        "]z1",
        "@", "*", ">",
    )

    fun normalize(raw: String): String {
        var s = raw.trim()
        if (s.startsWith("\uFEFF")) {
            s = s.removePrefix("\uFEFF").trim()
        }
        // После каждого снятого префикса проверка начинается заново.
        var stripped = true
        // For example, " ]d2 @{...}" first loses "]d2", then the loop restarts, removes "@" and
        // leaves "{...}".
        while (stripped) {
            stripped = false
            for (prefix in scannerPrefixes) {
                if (s.startsWith(prefix, ignoreCase = true)) {
                    s = s.substring(prefix.length).trim()
                    stripped = true
                    break
                }
            }
        }
        return s
    }

    fun extractJsonObject(raw: String): String? {
        val s = normalize(raw)
        if (s.startsWith("{") && s.endsWith("}")) return s
        val start = s.indexOf('{')
        val end = s.lastIndexOf('}')
        // This takes the first "{" through the last "}", so "id{...}end" yields "{...}"; without
        // such a pair the result is null.
        if (start >= 0 && end > start) return s.substring(start, end + 1)
        return null
    }

    /** Варианты для поиска однородного QR (без префиксов, JSON внутри, Base64). */
    fun candidates(raw: String): List<String> {
        // The ordered set keeps the order of insertion, so the less transformed forms come first,
        // and it drops duplicates.
        val out = linkedSetOf<String>()
        val trimmed = raw.trim()
        if (trimmed.isNotEmpty()) out += trimmed
        val normalized = normalize(raw)
        if (normalized.isNotEmpty()) out += normalized
        extractJsonObject(raw)?.let { out += it }
        if (normalized != trimmed) {
            extractJsonObject(normalized)?.let { out += it }
        }
        if (!normalized.startsWith("{")) {
            // Invalid Base64 throws and runCatching swallows it, so only successful decodes are
            // added.
            runCatching {
                val decoded = String(Base64.decode(normalized, Base64.DEFAULT), Charsets.UTF_8).trim()
                if (decoded.isNotEmpty()) {
                    out += decoded
                    extractJsonObject(decoded)?.let { out += it }
                }
            }
        }
        return out.toList()
    }
}
