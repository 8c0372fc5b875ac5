/*
 * Translates an ML Kit barcode format constant into the library's own DorsarixCodeFormat, one
 * branch for each of thirteen supported symbologies.
 */
package com.dorsarix.vision.decoder

import com.google.mlkit.vision.barcode.common.Barcode
import com.dorsarix.vision.api.DorsarixCodeFormat

internal object MlKitFormatMapper {
    /**
     * Any constant not listed here maps to UNKNOWN rather than throwing, so every detected barcode
     * still gets a format value.
     */
    fun map(format: Int): DorsarixCodeFormat {
        return when (format) {
            Barcode.FORMAT_AZTEC -> DorsarixCodeFormat.AZTEC
            Barcode.FORMAT_CODABAR -> DorsarixCodeFormat.CODABAR
            Barcode.FORMAT_CODE_128 -> DorsarixCodeFormat.CODE_128
            Barcode.FORMAT_CODE_39 -> DorsarixCodeFormat.CODE_39
            Barcode.FORMAT_CODE_93 -> DorsarixCodeFormat.CODE_93
            Barcode.FORMAT_DATA_MATRIX -> DorsarixCodeFormat.DATA_MATRIX
            Barcode.FORMAT_EAN_13 -> DorsarixCodeFormat.EAN_13
            Barcode.FORMAT_EAN_8 -> DorsarixCodeFormat.EAN_8
            Barcode.FORMAT_ITF -> DorsarixCodeFormat.ITF
            Barcode.FORMAT_PDF417 -> DorsarixCodeFormat.PDF_417
            Barcode.FORMAT_QR_CODE -> DorsarixCodeFormat.QR_CODE
            Barcode.FORMAT_UPC_A -> DorsarixCodeFormat.UPC_A
            Barcode.FORMAT_UPC_E -> DorsarixCodeFormat.UPC_E
            else -> DorsarixCodeFormat.UNKNOWN
        }
    }
}
