/*
 * Unit tests of ChestnyZnakMarkingParser. parse cleans scanner prefixes, FNC1 and textual GS, then
 * inserts GS separators where the AI layout needs them, reads the GTIN, serial and 91/92/93
 * fields, and lists the payload variants for the WB API. extractGtin and extractCryptoTail read
 * single fields.
 */
package com.dorsarix.app.marketplace.wb.domain

import com.dorsarix.app.marketplace.wb.domain.ChestnyZnakMarkingParser.ParsedFields
import com.dorsarix.app.marketplace.wb.domain.ChestnyZnakMarkingParser.VariantDescription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ChestnyZnakMarkingParserTest {
    private val gs = "\u001D"
    /**
     * AI 01 with a 14-digit GTIN, then AI 21 before the serial.
     */
    private val head = "0104601234567890" + "21"
    /**
     * A 7-character serial, a 4-character 91 and a 92 tail.
     */
    private val standard = head + "ABCdef1" + "91EE07" + "92CRYPTOtail"
    /**
     * The short layout: a 7-character serial, then 93 with four characters.
     */
    private val short = head + "XyZ5abc" + "93Ab1/"

    @Test
    fun standardCodeWithoutGsGetsSeparatorsAndFields() {
        val m = ChestnyZnakMarkingParser.parse(standard)!!
        val withGs = head + "ABCdef1" + gs + "91EE07" + gs + "92CRYPTOtail"
        assertEquals(standard, m.rawValue)
        assertEquals(withGs, m.normalizedValue)
        // Fields in order: GTIN, serial, 91, 92, 93; the missing 93 is null.
        assertEquals(ParsedFields("04601234567890", "ABCdef1", "EE07", "CRYPTOtail", null), m.parsedFields)
        assertEquals(
            listOf(VariantDescription("inserted_gs", withGs), VariantDescription("plain", standard)),
            m.wbPayloadVariants,
        )
        // The short layout gets one GS before 93.
        assertEquals(head + "XyZ5abc" + gs + "93Ab1/", ChestnyZnakMarkingParser.parse(short)!!.normalizedValue)
    }

    @Test
    fun prefixFnc1AndTextualGsAreCleanedAndAnExistingGsIsKept() {
        // The uppercase "]D2" prefix and the leading GS are removed, and the text "<GS>" becomes
        // the GS character.
        val m = ChestnyZnakMarkingParser.parse("]D2$gs" + head + "XyZ5abc<GS>93Ab1/")!!
        val expected = head + "XyZ5abc" + gs + "93Ab1/"
        assertEquals(expected, m.rawValue)
        assertEquals(expected, m.normalizedValue)
        assertEquals(ParsedFields("04601234567890", "XyZ5abc", null, null, "Ab1/"), m.parsedFields)
        // The input already carries a GS, so only one "with_gs" variant is offered instead of
        // "inserted_gs" and "plain".
        assertEquals(listOf(VariantDescription("with_gs", expected)), m.wbPayloadVariants)
        // "]d2" and then "@" are both stripped, as is the FNC1 "è".
        assertEquals(standard, ChestnyZnakMarkingParser.parse("]d2@\u00E8$standard")!!.rawValue)
    }

    @Test
    fun emptyPrefixOnlyAndUnstructuredInput() {
        assertNull(ChestnyZnakMarkingParser.parse(""))
        assertNull(ChestnyZnakMarkingParser.parse("]d2"))
        // A prefix, FNC1 and GS with nothing after them count as empty.
        assertNull(ChestnyZnakMarkingParser.parse("]C1\u00E8$gs"))
        // A 13-digit EAN has no AI structure: it parses with all fields null and a single plain
        // variant.
        val ean = ChestnyZnakMarkingParser.parse("4601234567890")!!
        assertEquals("4601234567890", ean.normalizedValue)
        assertEquals(ParsedFields(null, null, null, null, null), ean.parsedFields)
        assertEquals(listOf(VariantDescription("plain", "4601234567890")), ean.wbPayloadVariants)
    }

    @Test
    fun gtinAndCryptoTail() {
        // "]C1" is stripped first, and the 14 digits after AI 01 are returned.
        assertEquals("04601234567890", ChestnyZnakMarkingParser.extractGtin("]C1$standard"))
        assertNull(ChestnyZnakMarkingParser.extractGtin("010460123456789"))
        // Fewer than 14 GTIN digits, or AI 02 instead of 01, gives null.
        assertNull(ChestnyZnakMarkingParser.extractGtin("0204601234567890"))
        assertEquals("CRYPTOtail", ChestnyZnakMarkingParser.extractCryptoTail(standard))
        // The 92 tail is found whether or not GS separators are present.
        assertEquals("CRYPTOtail", ChestnyZnakMarkingParser.extractCryptoTail(head + "ABCdef1" + gs + "91EE07" + gs + "92CRYPTOtail"))
        assertNull(ChestnyZnakMarkingParser.extractCryptoTail(short))
        // A 92 right after a three-character serial with nothing following gives null.
        assertNull(ChestnyZnakMarkingParser.extractCryptoTail(head + "ABC92"))
    }
}
