/*
 * Response with two optional strings, read from "content_type" and "file_base64"; each defaults to
 * null when absent.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsLabelsResponse(
    @Json(name = "content_type")
    val contentType: String? = null,
    @Json(name = "file_base64")
    val fileBase64: String? = null,
)
