/*
 * Holds an API error body whose properties all have declared defaults, so JSON may omit any of
 * them, with device_disabled and device_unbound mapped to camel-case names.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixApiErrorResponse(
    val ok: Boolean = false,
    val message: String? = null,
    val license: DorsarixLicenseDto? = null,
    val activation: DorsarixActivationInfoDto? = null,
    @Json(name = "device_disabled") val deviceDisabled: Boolean? = null,
    @Json(name = "device_unbound") val deviceUnbound: Boolean? = null,
    val registered: Boolean? = null
)
