/*
 * Serializable payload with a required barcode, an optional marking and a controlled_advance flag
 * defaulting to false.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonAssemblyScanRequest(
    val barcode: String,
    val marking: String? = null,
    @Json(name = "controlled_advance") val controlledAdvance: Boolean = false,
)
