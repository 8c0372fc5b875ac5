/*
 * Holds the decoded activation reply. Every key except token may be absent or null and then stays
 * null, while a missing token becomes an empty string. Snake-case JSON keys map to camel-case
 * properties through @Json.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixActivateResponse(
    val token: String = "",
    @Json(name = "token_type") val tokenType: String? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "company_id") val companyId: Long? = null,
    @Json(name = "device_name") val deviceName: String? = null,
    val companies: List<DorsarixCompanyDto>? = null,
    val license: DorsarixLicenseDto? = null,
    val sections: List<String>? = null,
    val marketplace: DorsarixMarketplaceConfigDto? = null,
    val update: DorsarixAppUpdateDto? = null,
    val legal: DorsarixLegalDocumentsDto? = null,
    val message: String? = null,
)
