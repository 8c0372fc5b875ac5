/*
 * Checks EnrollmentQrNormalizer: normalize trims and drops a byte-order mark and stacked prefixes
 * in either case. extractJsonObject takes the span from the first { to the last }, and candidates
 * lists the readings to try, in order.
 */
package com.dorsarix.app.dorsarix.enrollment

import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnrollmentQrNormalizerTest {
    @Test
    fun normalizeStripsBomAndRepeatedPrefixesInAnyCase() {
        assertEquals("{\"a\":1}", EnrollmentQrNormalizer.normalize(" \uFEFF ]D2 @@ ]c1{\"a\":1} "))
        // A prefix-like text after the start is left as it is.
        assertEquals("code]d2", EnrollmentQrNormalizer.normalize("code]d2"))
        assertEquals("", EnrollmentQrNormalizer.normalize(">*"))
    }

    @Test
    fun jsonObjectSpansFirstOpenToLastClose() {
        assertEquals("{a{b}}", EnrollmentQrNormalizer.extractJsonObject("]C1 x{a{b}}y"))
        assertNull(EnrollmentQrNormalizer.extractJsonObject("no braces"))
        // When the last close brace comes before the first open one, there is no object.
        assertNull(EnrollmentQrNormalizer.extractJsonObject("}{"))
    }

    @Test
    fun candidatesGoFromRawToNormalizedToJsonToBase64() {
        assertEquals(
            listOf("]d2 pre{\"k\":1}", "pre{\"k\":1}", "{\"k\":1}"),
            EnrollmentQrNormalizer.candidates(" ]d2 pre{\"k\":1} "),
        )
        // The raw Base64 text comes first, then its decoded text, then the JSON cut from it.
        val encoded = Base64.getEncoder().encodeToString("x{\"k\":2}".toByteArray())
        assertEquals(listOf(encoded, "x{\"k\":2}", "{\"k\":2}"), EnrollmentQrNormalizer.candidates(encoded))
        assertEquals(emptyList<String>(), EnrollmentQrNormalizer.candidates("  "))
    }
}
