/*
 * Finds the stored order that a scanned or typed sticker value refers to. findOrder tries four
 * matches in turn: an exact barcode on the raw and prefix-stripped scan, a sticker number of up to
 * four digits, a bare order id of six or more digits, then an "order id, sticker number" pair. It
 * returns at the first hit. cleanScan and the zero-padding helpers reshape input so it compares
 * equal to stored stickerBarcode and stickerNumber values.
 */
package com.dorsarix.app.marketplace.wb.domain

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

/** Matches scanner / DataMatrix / marking input to a stored [WbOrderEntity]. */
object WbStickerMatcher {
    /**
     * Prefixes are checked in list order, each at most once, so "]C1*ABC" loses "]C1" and then
     * "*", giving "ABC".
     */
    private val SCANNER_PREFIXES = listOf("]C1", "]c1", "]d2", "]D2", "*", "]", ">")

    /** Человекочитаемый код стикера: 0001, 0009… Пусто, если номера нет. */
    fun formatPartA(partA: Int?): String {
        if (partA == null || partA <= 0) return ""
        // padStart never truncates, so 9 gives "0009" while 12345 stays "12345".
        return partA.toString().padStart(4, '0')
    }

    fun cleanScan(raw: String): String {
        var s = raw.trim()
        for (prefix in SCANNER_PREFIXES) {
            if (s.startsWith(prefix)) s = s.substring(prefix.length)
        }
        return s.trim()
    }

    fun findOrder(orders: List<WbOrderEntity>, rawScan: String): WbOrderEntity? {
        val input = rawScan.trim()
        if (input.isEmpty()) return null
        val clean = cleanScan(input)

        orders.firstOrNull {
            barcodeMatches(it.stickerBarcode, input) || barcodeMatches(it.stickerBarcode, clean)
        }?.let { return it }

        // Digits are taken from anywhere in the input, so "A-9" and "0009" both look for sticker
        // "0009", and "12 3" is read as "0123".
        val partA = normalizePartAInput(input) ?: normalizePartAInput(clean)
        if (!partA.isNullOrBlank()) {
            orders.firstOrNull { it.stickerNumber == partA }?.let { return it }
        }

        // 6+ digits are treated as a full order id
        val digitsOnly = input.filter { it.isDigit() }
        if (digitsOnly.length >= 6) {
            digitsOnly.toLongOrNull()?.let { seq ->
                orders.firstOrNull { it.id == seq }?.let { return it }
            }
        }

        // This step handles input like "12345678 9". All its digits together make nine, too many
        // for a sticker number. If no order has id 123456789, the pair is tried as order 12345678
        // and then as sticker "0009".
        parseOrderAndPartA(input)?.let { (orderId, partADigits) ->
            orders.firstOrNull { it.id == orderId }?.let { return it }
            if (partADigits != null) {
                return orders.firstOrNull { it.stickerNumber == partADigits }
            }
        }

        return null
    }

    /** Похоже ли на код маркировки Data Matrix (длинный GS1-код). */
    fun isMarkingCode(scan: String): Boolean {
        if (scan.length < 16) return false
        // Leading 'è' and GS characters are dropped, and any "01" left in the rest then counts as
        // a marking code.
        val core = scan.dropWhile { it == 'è' || it == '\u001D' }
        return core.contains("01")
    }

    private fun barcodeMatches(stored: String, scan: String): Boolean {
        // A blank stored barcode never matches, so orders without one can be found only by sticker
        // number or id.
        if (stored.isBlank() || scan.isBlank()) return false
        val a = stored.trim()
        val b = scan.trim()
        if (a.equals(b, ignoreCase = true)) return true
        if (a.equals(cleanScan(b), ignoreCase = true)) return true
        return false
    }

    /** Часть A стикера: 0009, 1 → "0009". Пять и более цифр → null. */
    private fun normalizePartAInput(raw: String): String? {
        val digits = raw.filter { it.isDigit() }
        if (digits.isEmpty()) return null
        return when {
            digits.length in 1..4 -> digits.padStart(4, '0')
            else -> null
        }
    }

    private fun parseOrderAndPartA(text: String): Pair<Long, String?>? {
        val parts = text.split(Regex("\\s+")).filter { it.isNotBlank() }
        // Only the first two whitespace-separated tokens are used, with non-digits removed. A
        // first token with no digits, or one too large for a Long, gives null.
        if (parts.size < 2) return null
        val orderPart = parts[0].filter { it.isDigit() }
        val partA = parts[1].filter { it.isDigit() }
        val orderId = orderPart.toLongOrNull() ?: return null
        val normalizedA = when {
            partA.length in 1..4 -> partA.padStart(4, '0')
            else -> null
        }
        return orderId to normalizedA
    }
}
