package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only uuid is required, and every other field defaults to null. The Json names must stay in step
 * with the options list in DorsarixActivateRequestJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class DorsarixActivateRequest(
    @Json(name = "activation_code") val activationCode: String? = null,
    @Json(name = "qr_payload") val qrPayload: String? = null,
    val uuid: String,
    @Json(name = "display_name") val displayName: String? = null,
    @Json(name = "serial_number") val serialNumber: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    @Json(name = "android_version") val androidVersion: String? = null,
    @Json(name = "app_version") val appVersion: String? = null,
    @Json(name = "app_version_code") val appVersionCode: Int? = null
)
