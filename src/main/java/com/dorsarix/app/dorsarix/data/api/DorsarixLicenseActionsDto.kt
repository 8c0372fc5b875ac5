/*
 * Carries optional retry and instruction labels and an instruction URL read from snake_case JSON
 * keys; each missing key leaves its field null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixLicenseActionsDto(
    @Json(name = "retry_label") val retryLabel: String? = null,
    @Json(name = "instruction_label") val instructionLabel: String? = null,
    @Json(name = "instruction_url") val instructionUrl: String? = null,
)
