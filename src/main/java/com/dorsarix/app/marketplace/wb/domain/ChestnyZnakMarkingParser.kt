/*
 * Cleans a scanned marking code, splits it into fields and builds candidate strings to send.
 * `parse` strips a scanner prefix and leading FNC1 characters, and turns textual spellings of GS
 * into the real control character. It then inserts GS separators where none exist, extracts fields
 * from the separator-free form and lists payload variants. Two layouts are recognized: standard
 * (`01`, 14 digits, `21`, serial, `91`, 4 chars, `92`, tail) and short (`01`, 14 digits, `21`,
 * serial, `93`, 4 chars). The object holds only constants, so calls share no state.
 */
package com.dorsarix.app.marketplace.wb.domain

import com.dorsarix.app.R
import com.dorsarix.app.ResStr

/**
 * Парсер кода маркировки честного знака (DataMatrix / QR).
 */
object ChestnyZnakMarkingParser {

    /**
     * ASCII group separator (0x1D), the field delimiter used in every GS check, split and
     * insertion below.
     */
    private const val GS = '\u001D'
    /** Максимальная длина кода маркировки. */
    private const val MAX_LEN = 200
    /** Минимальная длина короткой КИЗ. */
    private const val MIN_LEN = 16

    /**
     * Checked once each in list order, case-insensitively, so `]d2@…` loses both prefixes but
     * `@]d2…` loses only `@`.
     */
    private val SCANNER_PREFIXES = listOf(
        "]d2", "]d1", "]C1", "]C0", "]Q3", "]e0", "]E0", "]z1", "@",
    )

    /**
     * Any run of leading characters with these code points is dropped by `stripLeadingFnc1`; GS
     * itself is one of them.
     */
    private val FNC1_CODE_POINTS = setOf(0x00E8, 0x001D)

    data class ParsedMarking(
        val rawValue: String,
        val normalizedValue: String,
        val parsedFields: ParsedFields,
        val wbPayloadVariants: List<VariantDescription>,
    )

    data class ParsedFields(
        val gtin: String?,
        val serial: String?,
        /** Ключ проверки (AI 91) */
        val key91: String?,
        /** Криптохвост (AI 92) */
        val crypto92: String?,
        val key93: String?,
    )

    data class VariantDescription(val label: String, val code: String)

    /**
     * Returns null for empty input or when nothing remains after prefix and FNC1 removal. If
     * separators cannot be inserted, `normalizedValue` falls back to `rawValue`.
     */
    fun parse(raw: String): ParsedMarking? {
        if (raw.isEmpty()) return null
        val rawValue = preserveRawScan(raw)
        if (rawValue.isEmpty()) return null

        val normalizedValue = insertGsSeparators(rawValue) ?: rawValue
        val parsedFields = extractFields(rawValue)
        val wbPayloadVariants = buildWbVariants(rawValue, normalizedValue)

        return ParsedMarking(
            rawValue = rawValue,
            normalizedValue = normalizedValue,
            parsedFields = parsedFields,
            wbPayloadVariants = wbPayloadVariants,
        )
    }

    fun extractGtin(code: String): String? {
        val value = stripScannerPrefixOnly(code)
        return when {
            // The 14 characters after `01` (indices 2..15) are returned without checking that they
            // are digits.
            value.length >= 16 && value.startsWith("01") -> value.substring(2, 16)
            else -> null
        }
    }

    /**
     * Хвост после ключа `92` (крипто). Если в хвосте есть GS, возвращается часть после него.
     */
    fun extractCryptoTail(code: String): String? {
        val value = stripScannerPrefixOnly(code)
        val gsIndex = value.indexOf(GS)
        // The crypto key follows a GS when present, otherwise the 91 key in the standard layout;
        // other strings fall back to the first "92".
        val gs92 = value.indexOf("${GS}92")
        // `gs92 + 1` skips the GS so the index points at `9` of `92`.
        val cryptoKeyIndex = if (gs92 >= 0) {
            gs92 + 1
        } else {
            // Group 5 is the `92` right after the four-character `91` body; its range indexes into
            // `value`, and the match fails if `value` contains a GS.
            Regex("^(01\\d{14}21)(.+?)(91)(.{4})(92)(.+)$").matchEntire(value)
                ?.groups?.get(5)?.range?.first ?: value.indexOf("92")
        }
        if (cryptoKeyIndex < 0) return null
        val afterKey = value.substring(cryptoKeyIndex + 2)
        // With separators, only the part after the first GS in the tail is returned.
        if (gsIndex >= 0 && afterKey.contains(GS)) {
            return afterKey.substringAfter(GS)
        }
        return if (afterKey.isNotEmpty()) afterKey else null
    }

    /**
     * Textual `<GS>` is replaced only after FNC1 stripping, so a leading `<GS>` survives as a real
     * GS.
     */
    private fun preserveRawScan(raw: String): String =
        stripLeadingFnc1(stripScannerPrefixOnly(raw))
            .replace("<GS>", GS.toString())
            .replace("<gs>", GS.toString())
            .replace("\\u001D", GS.toString(), ignoreCase = true)
            .replace("\\u001d", GS.toString(), ignoreCase = true)

    private fun buildWbVariants(raw: String, normalized: String): List<VariantDescription> {
        // Keeps insertion order and drops duplicate label/code pairs.
        val list = LinkedHashSet<VariantDescription>()

        if (raw.contains(GS)) {
            list += VariantDescription("with_gs", raw)
        }
        if (normalized.contains(GS) && normalized != raw) {
            list += VariantDescription("inserted_gs", normalized)
        }
        val inserted = insertGsSeparators(raw)
        if (inserted != null && inserted != raw && inserted != normalized) {
            list += VariantDescription("inserted_gs", inserted)
        }
        // A raw code without GS ends with a `plain` variant. A standard code without GS therefore
        // yields `inserted_gs`, then `plain`.
        if (!raw.contains(GS)) {
            list += VariantDescription("plain", raw)
        }

        return list.toList()
    }

    private fun extractFields(code: String): ParsedFields {
        val value = stripScannerPrefixOnly(code)
        val gtin = extractGtin(value)

        val standardMatch =
            Regex("^(01\\d{14}21)(.+?)(91)(.{4})(92)(.+)$").matchEntire(value.replace("$GS", ""))
        if (standardMatch != null) {
            return ParsedFields(
                gtin = gtin,
                serial = standardMatch.groupValues[2],
                key91 = standardMatch.groupValues[4],
                crypto92 = standardMatch.groupValues[6],
                key93 = null,
            )
        }

        val shortMatch =
            Regex("^(01\\d{14}21)(.+?)(93)(.{4})$").matchEntire(value.replace("$GS", ""))
        if (shortMatch != null) {
            return ParsedFields(
                gtin = gtin,
                serial = shortMatch.groupValues[2],
                key91 = null,
                crypto92 = null,
                key93 = shortMatch.groupValues[4],
            )
        }

        // No layout matched; the GTIN may still be set.
        return ParsedFields(gtin = gtin, serial = null, key91 = null, crypto92 = null, key93 = null)
    }

    /** GS между полями для стандартной и короткой КИЗ (без обязательных GS). */
    private fun insertGsSeparators(code: String): String? {
        // Null when separators already exist; `parse` then keeps the raw value.
        if (code.contains(GS)) return null

        val standardMatch =
            Regex("^(01\\d{14}21)(.+?)(91)(.{4})(92)(.+)$").matchEntire(code)
        if (standardMatch != null) {
            val p1 = standardMatch.groupValues[1]
            val serial = standardMatch.groupValues[2]
            val key = standardMatch.groupValues[3]
            val keyBody = standardMatch.groupValues[4]
            val crypto = standardMatch.groupValues[5]
            val cryptoBody = standardMatch.groupValues[6]
            // GS goes after the serial and after the 91 body, never after the GTIN/21 block.
            return "$p1$serial$GS$key$keyBody$GS$crypto$cryptoBody"
        }

        val shortMatch =
            Regex("^(01\\d{14}21)(.+?)(93)(.{4})$").matchEntire(code)
        if (shortMatch != null) {
            val p1 = shortMatch.groupValues[1]
            val serial = shortMatch.groupValues[2]
            val key = shortMatch.groupValues[3]
            val keyBody = shortMatch.groupValues[4]
            return "$p1$serial$GS$key$keyBody"
        }

        return null
    }

    private fun stripScannerPrefixOnly(code: String): String {
        var value = code
        for (prefix in SCANNER_PREFIXES) {
            if (value.startsWith(prefix, ignoreCase = true)) {
                value = value.substring(prefix.length)
            }
        }
        return value
    }

    private fun stripLeadingFnc1(code: String): String {
        var value = code
        // Removes every consecutive leading FNC1 character, not just one.
        while (value.isNotEmpty() && value.first().code in FNC1_CODE_POINTS) {
            value = value.drop(1)
        }
        return value
    }

    /**
     * Проверка только длины. Короткая КИЗ — минимум [MIN_LEN]; верхняя граница [MAX_LEN].
     */
    fun validateWbLength(code: String): String? {
        // Length is counted in UTF-16 chars, including any GS; 16 and 200 both pass, and null
        // means valid.
        if (code.length < MIN_LEN) {
            return ResStr.s(R.string.wb_kiz_too_short_wb, code.length, MIN_LEN)
        }
        if (code.length > MAX_LEN) {
            return ResStr.s(R.string.wb_kiz_too_long, code.length, MAX_LEN)
        }
        return null
    }
}
