/*
 * Request body with one required list of strings, read from and written to the key
 * "posting_numbers".
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsLabelsRequest(
    @Json(name = "posting_numbers")
    val postingNumbers: List<String>,
)
