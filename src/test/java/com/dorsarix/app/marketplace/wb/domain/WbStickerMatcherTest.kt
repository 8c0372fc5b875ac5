/*
 * Unit tests of WbStickerMatcher. findOrder picks an order for a scanned value by sticker barcode,
 * then part A (stickerNumber), then order id, then an "id part" pair. The helpers formatPartA,
 * cleanScan and isMarkingCode are tested too.
 */
package com.dorsarix.app.marketplace.wb.domain

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class WbStickerMatcherTest {
    /**
     * Only id, stickerNumber and stickerBarcode differ between orders; every other field is fixed.
     */
    private fun order(id: Long, part: String, barcode: String) = WbOrderEntity(
        id = id, article = "a", orderUid = "u$id", supplierStatus = "new", requiredMetaJson = "[]",
        optionalMetaJson = "[]", supplyId = null, isB2B = false, sgtinAttached = false,
        stickerNumber = part, stickerBarcode = barcode, syncedAt = 0L,
    )

    private val a = order(5001234, "0009", "STK-A")
    private val b = order(5001235, "0012", "]C1STK-B")
    private val orders = listOf(a, b)

    @Test
    fun findsByBarcodeThenPartAThenOrderIdThenPair() {
        // The "]C1" prefix, surrounding spaces and letter case are ignored when barcodes are
        // compared.
        assertSame(a, WbStickerMatcher.findOrder(orders, " ]C1stk-a "))
        // Order b's stored barcode carries the prefix itself, and a lowercase prefixed scan still
        // matches it.
        assertSame(b, WbStickerMatcher.findOrder(orders, "]c1stk-b"))
        // "9" matches part A "0009", because leading zeros do not count.
        assertSame(a, WbStickerMatcher.findOrder(orders, "9"))
        // The leading "*" is dropped, so "12" matches "0012".
        assertSame(b, WbStickerMatcher.findOrder(orders, "*12"))
        assertSame(b, WbStickerMatcher.findOrder(orders, "5001235"))
        // The id and the part A both match order b.
        assertSame(b, WbStickerMatcher.findOrder(orders, "5001235 12"))
        // 777 is no order id, yet part A 9 still picks order a.
        assertSame(a, WbStickerMatcher.findOrder(orders, "777 9"))
    }

    @Test
    fun unmatchedOrBlankScansGiveNull() {
        assertNull(WbStickerMatcher.findOrder(orders, "  "))
        assertNull(WbStickerMatcher.findOrder(orders, "STK-C"))
        assertNull(WbStickerMatcher.findOrder(orders, "777 55"))
        // 12345 matches no barcode, part A or order id.
        assertNull(WbStickerMatcher.findOrder(orders, "12345"))
    }

    @Test
    fun partAFormattingScanCleaningAndMarkingLook() {
        assertEquals("0007", WbStickerMatcher.formatPartA(7))
        // Numbers are padded to four digits, and longer numbers are left as they are.
        assertEquals("12345", WbStickerMatcher.formatPartA(12345))
        // 0 and null both give an empty string.
        assertEquals("", WbStickerMatcher.formatPartA(0))
        assertEquals("", WbStickerMatcher.formatPartA(null))
        // The scanner prefix, ">" and "*" are removed, and spaces are trimmed.
        assertEquals("X", WbStickerMatcher.cleanScan(" ]d2>X"))
        assertEquals("12345", WbStickerMatcher.cleanScan("]C1*12345 "))
        // After FNC1 and GS are skipped, AI 01 with 14 digits counts as a marking code.
        assertTrue(WbStickerMatcher.isMarkingCode("\u00E8\u001D" + "0104601234567890"))
        assertFalse(WbStickerMatcher.isMarkingCode("010460123456789"))
        // A 15-character code, or 16 digits without the 01 start, is not one.
        assertFalse(WbStickerMatcher.isMarkingCode("4602345678923456"))
    }
}
