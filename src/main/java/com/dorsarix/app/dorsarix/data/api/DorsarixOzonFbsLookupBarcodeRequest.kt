/*
 * Request body with one required barcode string under the key "barcode".
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsLookupBarcodeRequest(
    val barcode: String,
)
