/*
 * Event report body: only message is required, level defaults to "error", and the rest default to
 * null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixReportEventRequest(
    val message: String,
    val screen: String? = null,
    val module: String? = null,
    val level: String = "error",
    @Json(name = "http_status") val httpStatus: Int? = null,
    val meta: Map<String, String>? = null,
)
