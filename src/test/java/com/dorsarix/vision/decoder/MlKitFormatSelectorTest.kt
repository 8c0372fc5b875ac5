/*
 * Checks which formats MlKitFormatSelector enables for each scan mode by mapping its ML Kit
 * constants back through MlKitFormatMapper.
 */
package com.dorsarix.vision.decoder

import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixCodeFormat.*
import com.dorsarix.vision.api.DorsarixScanMode
import org.junit.Assert.assertEquals
import org.junit.Test

class MlKitFormatSelectorTest {
    /**
     * Both lists are sorted, so order does not matter. Duplicates are kept, though, so a format
     * enabled twice makes the lists unequal.
     */
    private fun assertFormats(mode: DorsarixScanMode, expected: List<DorsarixCodeFormat>) =
        assertEquals(mode.name, expected.sorted(), MlKitFormatSelector.formatsFor(mode).map { MlKitFormatMapper.map(it) }.sorted())

    @Test
    fun eachModeEnablesItsFormatsOnce() {
        // UNKNOWN is no real format, so ALL must enable every other one.
        val known = DorsarixCodeFormat.values().toList() - UNKNOWN
        assertFormats(DorsarixScanMode.ALL, known)
        assertFormats(DorsarixScanMode.ORDER_PICKING, known - PDF_417 - AZTEC)
        assertFormats(DorsarixScanMode.INVENTORY, known - PDF_417 - AZTEC)
        assertFormats(DorsarixScanMode.RETAIL, listOf(EAN_13, EAN_8, UPC_A, UPC_E))
        assertFormats(DorsarixScanMode.WAREHOUSE, listOf(CODE_128, CODE_39, CODE_93, ITF, CODABAR))
        assertFormats(DorsarixScanMode.MARKING, listOf(DATA_MATRIX))
        assertFormats(DorsarixScanMode.DOCUMENTS, listOf(QR_CODE, PDF_417, AZTEC))
    }
}
