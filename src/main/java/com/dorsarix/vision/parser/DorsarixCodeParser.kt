/*
 * Classifies a scanned string as GS1-style marking data, a numeric retail barcode, a document code
 * mixing letters and digits, or Unknown. The checks run in that order and the first match wins.
 * Marking strings are split into the application identifiers 01, 17, 21 and 10 by one
 * left-to-right pass. That pass reads 01 and 17 at fixed lengths and ends the other fields at the
 * GS separator.
 */
package com.dorsarix.vision.parser

import com.dorsarix.vision.api.DorsarixParsedCode

internal class DorsarixCodeParser {

    fun parse(raw: String): DorsarixParsedCode {
        val normalizedRaw = raw.trim()

        // Blank input returns Unknown holding the untrimmed string, while every other result holds
        // the trimmed value.
        if (normalizedRaw.isEmpty()) {
            return DorsarixParsedCode.Unknown(raw)
        }

        return when {
            looksLikeMarking(normalizedRaw) -> parseMarking(normalizedRaw)

            looksLikeRetailBarcode(normalizedRaw) -> {
                DorsarixParsedCode.ProductBarcode(
                    barcode = normalizedRaw
                )
            }

            looksLikeDocumentCode(normalizedRaw) -> {
                DorsarixParsedCode.DocumentCode(
                    raw = normalizedRaw
                )
            }

            else -> DorsarixParsedCode.Unknown(normalizedRaw)
        }
    }

    private fun looksLikeMarking(raw: String): Boolean {
        val normalized = normalize(raw)

        // Any GS separator counts as marking, and so does a "01" anywhere with at least 14
        // characters after it. Because of that 16-character minimum, plain 8- to 14-digit barcodes
        // without a separator never reach the retail check as marking.
        return normalized.contains(GS) ||
                normalized.startsWith("01") && normalized.length >= 18 ||
                normalized.indexOf("01").let { index ->
                    index >= 0 && index + 16 <= normalized.length
                }
    }

    private fun parseMarking(raw: String): DorsarixParsedCode.Marking {
        val fields = parseGs1Fields(raw)

        return DorsarixParsedCode.Marking(
            gtin = fields["01"],
            serial = fields["21"],
            raw = raw,
            expiry = fields["17"],
            batch = fields["10"]
        )
    }

    /**
     * GS characters and positions with no known AI are skipped one character at a time.
     * Fixed-length AIs then take their set number of characters, and other AIs run to the next GS
     * or to the end. A repeated AI overwrites the earlier value. Example: "0104600000000001" +
     * "21ABC" + GS + "10X1" yields 01=04600000000001, 21=ABC and 10=X1.
     */
    private fun parseGs1Fields(raw: String): Map<String, String> {
        val value = normalize(raw)
        val fields = mutableMapOf<String, String>()
        var index = 0

        while (index < value.length) {
            if (value[index] == GS) {
                index += 1
                continue
            }

            val ai = findAiAt(value, index)
            if (ai == null) {
                index += 1
                continue
            }

            val valueStart = index + ai.length
            val fixedLength = fixedLengthFor(ai)

            if (fixedLength != null) {
                // Truncated input keeps the partial value instead of throwing, so "0112345" yields
                // 01=12345.
                val valueEnd = (valueStart + fixedLength).coerceAtMost(value.length)
                val fieldValue = value.substring(valueStart, valueEnd)
                if (fieldValue.isNotEmpty()) {
                    fields[ai] = fieldValue
                }
                index = valueEnd
                continue
            }

            val nextGsIndex = value.indexOf(GS, valueStart)
            val valueEnd = if (nextGsIndex >= 0) nextGsIndex else value.length

            val fieldValue = value.substring(valueStart, valueEnd)
            if (fieldValue.isNotEmpty()) {
                fields[ai] = fieldValue
            }

            index = valueEnd
        }

        return fields
    }

    private fun findAiAt(
        value: String,
        index: Int
    ): String? {
        return SUPPORTED_AI.firstOrNull { ai ->
            index + ai.length <= value.length && value.startsWith(ai, index)
        }
    }

    /**
     * AI 01 takes 14 characters and AI 17 takes 6. AIs 21 and 10 return null and are read as
     * variable-length.
     */
    private fun fixedLengthFor(ai: String): Int? {
        return when (ai) {
            "01" -> 14
            "17" -> 6
            else -> null
        }
    }

    /**
     * Only all-digit strings of 8, 12, 13 or 14 characters pass, so 9- to 11-digit strings fall
     * through.
     */
    private fun looksLikeRetailBarcode(raw: String): Boolean {
        return RETAIL_BARCODE_REGEX.matches(raw) &&
                raw.length in setOf(8, 12, 13, 14)
    }

    /**
     * A document code needs six or more characters with at least one letter and one digit, so
     * "INV123" passes and "ABCDEF" becomes Unknown.
     */
    private fun looksLikeDocumentCode(raw: String): Boolean {
        return raw.length >= 6 &&
                raw.any { it.isLetter() } &&
                raw.any { it.isDigit() }
    }

    private fun normalize(raw: String): String {
        return raw.trim()
            .replace("<GS>", GS.toString())
            .replace("\\u001D", GS.toString())
            .replace("\\u001d", GS.toString())
    }

    private companion object {
        /**
         * The ASCII group separator (29), which ends a variable-length GS1 field.
         */
        private const val GS = '\u001D'

        private val RETAIL_BARCODE_REGEX =
            Regex("^\\d{8,14}$")

        /**
         * Each AI is two characters long, so at most one can match at a given position and the
         * list order does not change the result.
         */
        private val SUPPORTED_AI = listOf(
            "01",
            "17",
            "21",
            "10"
        )
    }
}
