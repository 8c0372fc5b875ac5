/*
 * Holds the license state read from JSON, with the key active mapped to isActive; absent keys
 * become false or null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixLicenseDto(
    @Json(name = "active") val isActive: Boolean = false,
    val title: String? = null,
    val text: String? = null,
    val actions: DorsarixLicenseActionsDto? = null,
)
