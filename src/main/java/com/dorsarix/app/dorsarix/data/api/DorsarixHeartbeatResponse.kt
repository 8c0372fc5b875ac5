package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ──────────────── Heartbeat ────────────────

@JsonClass(generateAdapter = true)
data class DorsarixHeartbeatResponse(
    val ok: Boolean = false,
    @Json(name = "server_time") val serverTime: String? = null,
    @Json(name = "company_id") val companyId: Long? = null,
    @Json(name = "sync_revision") val syncRevision: Long? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "device_name") val deviceName: String? = null,
    val companies: List<DorsarixCompanyDto>? = null,
    val marketplace: DorsarixMarketplaceConfigDto? = null,
    val update: DorsarixAppUpdateDto? = null,
)
