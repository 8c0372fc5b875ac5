/*
 * Checks OzonScanValidator: codes are compared in a normalized form, upper case and without
 * whitespace. A code that looks like a marking is accepted as a marking but not as a plain
 * barcode.
 */
package com.dorsarix.app.marketplace.ozon.ui

import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBundleItemDto
import com.dorsarix.vision.api.DorsarixCodeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class OzonScanValidatorTest {
    private val marking = "0104601234567890" + "21ABC\u001D93Ab1/"

    @Test
    fun matchesOfferOrBarcodeIgnoringCaseAndSpaces() {
        val byOffer = DorsarixOzonBundleItemDto(key = "1", offerId = "sku-1 a")
        val byBarcode = DorsarixOzonBundleItemDto(key = "2", barcode = "4601234567890")
        val duplicate = DorsarixOzonBundleItemDto(key = "3", offerId = "SKU-1A")
        val empty = DorsarixOzonBundleItemDto(key = "4")
        val items = listOf(empty, byOffer, byBarcode, duplicate)
        assertEquals("AB12", OzonScanValidator.normalizeCode(" ab 12\n"))
        // Both sku-1 a and SKU-1A normalize to SKU-1A, and the first match in list order, byOffer,
        // is returned; the item with no codes is skipped.
        assertSame(byOffer, OzonScanValidator.matchBundleItem(" Sku-1A\n", items))
        assertSame(byBarcode, OzonScanValidator.matchBundleItem("4601234567890", items))
        assertNull(OzonScanValidator.matchBundleItem(" \t", items))
        assertNull(OzonScanValidator.matchBundleItem("SKU-2", items))
    }

    @Test
    fun markingLookNeedsTwentyCharsAndGsOrAnAi01WithFourteenAfter() {
        assertTrue(OzonScanValidator.looksLikeMarkingCode(marking))
        // Nineteen characters with a group separator are too short; adding one letter on the next
        // line reaches twenty.
        assertFalse(OzonScanValidator.looksLikeMarkingCode("ABCDEFGHIJ\u001DKLMNOPQR"))
        assertTrue(OzonScanValidator.looksLikeMarkingCode("ABCDEFGHIJ\u001DKLMNOPQRS"))
        // Both strings are twenty characters with 01 inside; only the one with fourteen digits
        // after 01 passes.
        assertTrue(OzonScanValidator.looksLikeMarkingCode("ABCD01" + "46012345678901"))
        assertFalse(OzonScanValidator.looksLikeMarkingCode("ABCDE01" + "4602345678923"))
    }

    @Test
    fun barcodeAndMarkingAcceptance() {
        assertTrue(OzonScanValidator.isAcceptedBarcode(" 4601234567890 "))
        assertFalse(OzonScanValidator.isAcceptedBarcode(" "))
        // A barcode of 201 characters is refused.
        assertFalse(OzonScanValidator.isAcceptedBarcode("A".repeat(201)))
        assertFalse(OzonScanValidator.isAcceptedBarcode(marking))
        assertTrue(OzonScanValidator.isAcceptedMarking(marking))
        assertTrue(OzonScanValidator.isAcceptedMarking(marking, DorsarixCodeFormat.DATA_MATRIX))
        assertTrue(OzonScanValidator.isAcceptedMarking(marking, DorsarixCodeFormat.UNKNOWN))
        // A marking read as QR_CODE is refused, while DATA_MATRIX, UNKNOWN or no format pass.
        assertFalse(OzonScanValidator.isAcceptedMarking(marking, DorsarixCodeFormat.QR_CODE))
        assertFalse(OzonScanValidator.isAcceptedMarking("4601234567890"))
        // The same marking with 200 more characters, 227 in all, is refused.
        assertFalse(OzonScanValidator.isAcceptedMarking(marking + "X".repeat(200)))
        assertFalse(OzonScanValidator.isAcceptedMarking("ABCDEFGHIJKLMNOPQRST"))
    }
}
