/*
 * Checks CollectionBarcodeFilter.accepts: when a scanned format is one of the known keys, that key
 * alone decides. When the format is null, UNKNOWN or not a key, the kind is read from the content
 * and matched against the enabled set.
 */
package com.dorsarix.app.collection.data

import com.dorsarix.app.collection.data.CollectionBarcodeFilter.accepts
import com.dorsarix.vision.api.DorsarixCodeFormat
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionBarcodeFilterTest {
    private val all = CollectionBarcodeFilter.defaultEnabled

    @Test
    fun detectedFormatDecides() {
        // Each key is tried alone and then as the one key left out, so a wrong mapping fails in
        // either direction.
        for (key in CollectionBarcodeFilter.allFormatKeys) {
            val format = DorsarixCodeFormat.valueOf(key)
            assertTrue(key, accepts("X1", format, setOf(key)))
            assertFalse(key, accepts("X1", format, all - key))
        }
        assertTrue(accepts("01234565", DorsarixCodeFormat.UPC_E, setOf("UPC_A")))
    }

    @Test
    fun unmappedFormatIsInferredFromContent() {
        assertTrue(accepts("12345678", null, setOf("EAN_13")))
        assertFalse(accepts("12345678", null, setOf("EAN_8")))
        assertTrue(accepts(" 1234567 ", DorsarixCodeFormat.UNKNOWN, setOf("CODE_128")))
        // Twenty characters still count as CODE_128 here, while the twenty-one on the next line
        // count as QR_CODE.
        assertTrue(accepts("ABCDEFGHIJ0123456789", DorsarixCodeFormat.PDF_417, setOf("CODE_128")))
        assertTrue(accepts("ABCDEFGHIJ0123456789X", DorsarixCodeFormat.AZTEC, setOf("QR_CODE")))
        assertTrue(accepts("{\"a\":1}", null, setOf("QR_CODE")))
        assertFalse(accepts("{\"a\":1}", null, setOf("CODE_128")))
    }

    @Test
    fun blankCodeOrNoEnabledFormatsRejects() {
        assertFalse(accepts("  ", DorsarixCodeFormat.EAN_13, all))
        assertFalse(accepts("4601234567890", DorsarixCodeFormat.EAN_13, emptySet()))
    }
}
