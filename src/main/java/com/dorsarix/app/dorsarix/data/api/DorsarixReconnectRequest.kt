/*
 * Request body sent when a device reconnects. Only uuid is required. The nine device and app
 * details default to null and are sent under snake_case JSON names.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter asks Moshi to use a generated adapter for this class instead of reflection.
 */
@JsonClass(generateAdapter = true)
data class DorsarixReconnectRequest(
    val uuid: String,
    @Json(name = "serial_number") val serialNumber: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    @Json(name = "android_version") val androidVersion: String? = null,
    @Json(name = "app_version") val appVersion: String? = null,
    @Json(name = "app_version_code") val appVersionCode: Int? = null,
    @Json(name = "network_type") val networkType: String? = null,
    @Json(name = "ip_address") val ipAddress: String? = null,
    @Json(name = "battery_level") val batteryLevel: Int? = null,
)
