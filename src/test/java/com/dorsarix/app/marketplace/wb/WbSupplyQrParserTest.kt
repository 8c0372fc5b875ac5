/*
 * Unit tests of WbSupplyQrParser.resolveSupplyId, which maps scanned supply text onto one of the
 * known ids and returns that id in the list's own spelling, or null when none fits.
 */
package com.dorsarix.app.marketplace.wb

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WbSupplyQrParserTest {
    private val known = listOf("WB-GI-1001", "WB-GI-10012")

    @Test
    fun resolvesToTheKnownSpelling() {
        // Case and the surrounding spaces are ignored, and the list's spelling is returned.
        assertEquals("WB-GI-1001", WbSupplyQrParser.resolveSupplyId(" wb-gi-1001 ", known))
        // The extracted id is tried before the substring rule, which would pick WB-GI-1001.
        assertEquals("WB-GI-10012", WbSupplyQrParser.resolveSupplyId("supply WB-GI-10012 box 3", known))
        // Both known ids contain "GI-100", and the first in list order, WB-GI-1001, is returned.
        assertEquals("WB-GI-1001", WbSupplyQrParser.resolveSupplyId("gi-100", known))
    }

    @Test
    fun blankUnknownOrNoKnownIdsGiveNull() {
        assertNull(WbSupplyQrParser.resolveSupplyId("  ", known))
        // An empty known list gives null even for an exact id.
        assertNull(WbSupplyQrParser.resolveSupplyId("WB-GI-1001", emptyList()))
        assertNull(WbSupplyQrParser.resolveSupplyId("WB-GI-9", known))
    }
}
