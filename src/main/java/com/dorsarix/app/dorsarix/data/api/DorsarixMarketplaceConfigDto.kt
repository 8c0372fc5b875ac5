/*
 * Marketplace configuration mapped from snake_case JSON keys; any absent key falls back to false
 * for both flags or null for wbKeyError.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixMarketplaceConfigDto(
    @param:Json(name = "wb_configured") val wbConfigured: Boolean = false,
    @param:Json(name = "ozon_configured") val ozonConfigured: Boolean = false,
    @param:Json(name = "wb_key_error") val wbKeyError: String? = null,
)
