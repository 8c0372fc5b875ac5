/*
 * Interpreted scan result: a marking split into GTIN, serial, expiry and batch, a product barcode,
 * a document code, or unknown; all but ProductBarcode keep raw text.
 */
package com.dorsarix.vision.api

sealed class DorsarixParsedCode {
    data class Marking(
        val gtin: String?,
        val serial: String?,
        val raw: String,
        val expiry: String? = null,
        val batch: String? = null
    ) : DorsarixParsedCode()

    data class ProductBarcode(
        val barcode: String
    ) : DorsarixParsedCode()

    data class DocumentCode(
        val raw: String
    ) : DorsarixParsedCode()

    data class Unknown(
        val raw: String
    ) : DorsarixParsedCode()
}
