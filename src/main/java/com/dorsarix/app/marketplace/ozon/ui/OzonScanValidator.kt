package com.dorsarix.app.marketplace.ozon.ui

import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBundleItemDto
import com.dorsarix.vision.api.DorsarixCodeFormat

/**
 * Чистая логика сопоставления распознанных кодов с составом поставки и проверки формата.
 * Без сети и Compose.
 */
object OzonScanValidator {
    private const val GS = '\u001D'

    /**
     * Matching ignores case and all whitespace, e.g. " ab 12\n" becomes "AB12".
     */
    fun normalizeCode(code: String): String =
        code.trim().uppercase().replace(Regex("\\s+"), "")

    /** Сопоставляет скан со строкой состава по offer_id или barcode. */
    fun matchBundleItem(
        code: String,
        items: List<DorsarixOzonBundleItemDto>,
    ): DorsarixOzonBundleItemDto? {
        val scan = normalizeCode(code)
        // An empty scan returns early, so it cannot match items whose missing offerId or barcode
        // normalizes to "".
        if (scan.isEmpty()) return null
        return items.firstOrNull { item ->
            val offer = normalizeCode(item.offerId.orEmpty())
            val barcode = normalizeCode(item.barcode.orEmpty())
            // The first item whose offer id or barcode matches wins, so list order decides
            // duplicates.
            scan == offer || scan == barcode
        }
    }

    /** Похоже ли значение на реальный DataMatrix / ЧЗ-код (длинный, не короткий штрихкод товара). */
    fun looksLikeMarkingCode(code: String): Boolean {
        val trimmed = code.trim()
        if (trimmed.length < 20) return false
        // GS (0x1D) is the GS1 group separator, so any 20+ character code containing it counts as
        // marking.
        if (trimmed.contains(GS)) return true
        if (trimmed.startsWith("01") && trimmed.length >= 18) return true
        val aiIndex = trimmed.indexOf("01")
        // Any "01" with at least 14 characters after it qualifies, e.g. "01" at index 4 of a
        // 20-character code (4 + 16 = 20).
        if (aiIndex >= 0 && aiIndex + 16 <= trimmed.length) return true
        return false
    }

    /** Обычный штрихкод: непустой, до 200 символов и не похож на код маркировки. */
    fun isAcceptedBarcode(code: String): Boolean {
        val trimmed = code.trim()
        if (trimmed.isEmpty() || trimmed.length > 200) return false
        return !looksLikeMarkingCode(trimmed)
    }

    /** Доп. код маркировки поверх штрихкода. */
    fun isAcceptedMarking(code: String, format: DorsarixCodeFormat? = null): Boolean {
        val trimmed = code.trim()
        if (trimmed.length < 20 || trimmed.length > 200) return false
        // A null format skips this check; a known format passes only if it is DATA_MATRIX or
        // UNKNOWN.
        if (format != null && format != DorsarixCodeFormat.DATA_MATRIX && format != DorsarixCodeFormat.UNKNOWN) {
            return false
        }
        if (trimmed.all { it.isDigit() } && trimmed.length in setOf(8, 12, 13, 14)) return false
        return looksLikeMarkingCode(trimmed)
    }
}
