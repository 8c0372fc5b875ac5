/*
 * Contract for fragments that consume a scanned code and optionally its format.
 */
package com.dorsarix.app

import com.dorsarix.vision.api.DorsarixCodeFormat

interface BarcodeHandlerFragment {
    fun handleBarcode(barcode: String, format: DorsarixCodeFormat? = null): Boolean
}
