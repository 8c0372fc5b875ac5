package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Request body for updating an assembly task. All fields optional. */
@JsonClass(generateAdapter = true)
data class DorsarixUpdateAssemblyTaskRequest(
    @Json(name = "scan_mode") val scanMode: String? = null,
    val status: String? = null,
)
