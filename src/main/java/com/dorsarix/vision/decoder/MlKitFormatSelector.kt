/*
 * Chooses which ML Kit barcode formats the detector should look for in each DorsarixScanMode,
 * returning them as ML Kit Barcode format constants. Narrower lists restrict detection to the
 * symbologies a mode expects, while ALL covers everything the mapper understands.
 */
package com.dorsarix.vision.decoder

import com.google.mlkit.vision.barcode.common.Barcode
import com.dorsarix.vision.api.DorsarixScanMode

internal object MlKitFormatSelector {
    fun formatsFor(mode: DorsarixScanMode): IntArray {
        // Any DorsarixScanMode without its own branch falls to the else branch and scans for QR
        // codes only.
        return when (mode) {
            // Retail mode covers only the EAN and UPC product symbologies.
            DorsarixScanMode.RETAIL -> intArrayOf(
                Barcode.FORMAT_EAN_13,
                Barcode.FORMAT_EAN_8,
                Barcode.FORMAT_UPC_A,
                Barcode.FORMAT_UPC_E
            )

            // Warehouse mode is limited to the linear formats Code 128, 39 and 93, ITF and
            // Codabar.
            DorsarixScanMode.WAREHOUSE -> intArrayOf(
                Barcode.FORMAT_CODE_128,
                Barcode.FORMAT_CODE_39,
                Barcode.FORMAT_CODE_93,
                Barcode.FORMAT_ITF,
                Barcode.FORMAT_CODABAR
            )

            // Marking mode looks for Data Matrix alone.
            DorsarixScanMode.MARKING -> intArrayOf(
                Barcode.FORMAT_DATA_MATRIX
            )

            // Documents mode takes the two-dimensional QR, PDF417 and Aztec formats.
            DorsarixScanMode.DOCUMENTS -> intArrayOf(
                Barcode.FORMAT_QR_CODE,
                Barcode.FORMAT_PDF417,
                Barcode.FORMAT_AZTEC
            )

            // ORDER_PICKING and INVENTORY share one list of eleven formats, which is every format
            // in ALL except PDF417 and Aztec.
            DorsarixScanMode.ORDER_PICKING,
            DorsarixScanMode.INVENTORY -> intArrayOf(
                Barcode.FORMAT_DATA_MATRIX,
                Barcode.FORMAT_QR_CODE,
                Barcode.FORMAT_EAN_13,
                Barcode.FORMAT_EAN_8,
                Barcode.FORMAT_UPC_A,
                Barcode.FORMAT_UPC_E,
                Barcode.FORMAT_CODE_128,
                Barcode.FORMAT_CODE_39,
                Barcode.FORMAT_CODE_93,
                Barcode.FORMAT_CODABAR,
                Barcode.FORMAT_ITF
            )

            // The same thirteen formats that MlKitFormatMapper maps to a known DorsarixCodeFormat.
            DorsarixScanMode.ALL -> intArrayOf(
                Barcode.FORMAT_DATA_MATRIX,
                Barcode.FORMAT_QR_CODE,
                Barcode.FORMAT_PDF417,
                Barcode.FORMAT_AZTEC,
                Barcode.FORMAT_EAN_13,
                Barcode.FORMAT_EAN_8,
                Barcode.FORMAT_UPC_A,
                Barcode.FORMAT_UPC_E,
                Barcode.FORMAT_CODE_128,
                Barcode.FORMAT_CODE_39,
                Barcode.FORMAT_CODE_93,
                Barcode.FORMAT_ITF,
                Barcode.FORMAT_CODABAR
            )

            else -> intArrayOf(
                Barcode.FORMAT_QR_CODE
            )
        }
    }
}
