/*
 * Holds a scanned barcode and an optional marking code; a missing marking is null.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OzonOutboxScanPayload(
    val barcode: String,
    val marking: String? = null,
)
