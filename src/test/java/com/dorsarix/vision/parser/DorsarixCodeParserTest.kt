/*
 * Checks how DorsarixCodeParser sorts scanned text into marking, product barcode, document code or
 * unknown.
 */
package com.dorsarix.vision.parser

import com.dorsarix.vision.api.DorsarixParsedCode.DocumentCode
import com.dorsarix.vision.api.DorsarixParsedCode.Marking
import com.dorsarix.vision.api.DorsarixParsedCode.ProductBarcode
import com.dorsarix.vision.api.DorsarixParsedCode.Unknown
import org.junit.Assert.assertEquals
import org.junit.Test

class DorsarixCodeParserTest {
    private val parser = DorsarixCodeParser()
    private val gtin = "04601234567890"

    @Test
    fun markingFieldsSplitAtGsWithFixedLengthGtinAndExpiry() {
        // The raw text holds AI 01 with a 14-digit GTIN, then AI 21 with a serial ended by the GS
        // control character. AI 17 follows with a fixed six-digit expiry, so it needs no GS, and
        // AI 10 takes the rest as the lot.
        val raw = "01$gtin" + "21SER1\u001D" + "17261231" + "10LOT7"
        // The input is padded with spaces, but the parsed raw value keeps only the text between
        // them.
        assertEquals(Marking(gtin, "SER1", raw, "261231", "LOT7"), parser.parse(" $raw "))
        // Textual <GS> separates too; the raw text is kept as scanned.
        val textual = "01${gtin}21ABC<GS>10B1"
        assertEquals(Marking(gtin, "ABC", textual, null, "B1"), parser.parse(textual))
        // An AI 01 later in the text with fourteen characters after it.
        assertEquals(Marking(gtin, null, "XX01$gtin"), parser.parse("XX01$gtin"))
        // An AI 01 right after a GS takes the shorter rest, "12345", as the GTIN.
        assertEquals(Marking("12345", null, "ABCDEFGHIJ\u001D0112345"), parser.parse("ABCDEFGHIJ\u001D0112345"))
    }

    @Test
    fun retailDocumentAndUnknown() {
        assertEquals(ProductBarcode("4601234567890"), parser.parse("4601234567890"))
        assertEquals(ProductBarcode("46012345"), parser.parse("46012345"))
        // The input is "01046012345678". Only 12 characters follow the 01, so it is read as a
        // 14-digit product barcode and not as a marking.
        assertEquals(ProductBarcode("01$gtin".take(14)), parser.parse("01$gtin".take(14)))
        // Nine digits match no retail length, so the text is unknown.
        assertEquals(Unknown("460123456"), parser.parse("460123456"))
        assertEquals(DocumentCode("DOC-12345"), parser.parse("DOC-12345"))
        assertEquals(Unknown("AB12"), parser.parse("AB12"))
        assertEquals(Unknown("ABCDEF"), parser.parse("ABCDEF"))
        // Blank input stays Unknown and keeps its spaces as given.
        assertEquals(Unknown("  "), parser.parse("  "))
    }
}
