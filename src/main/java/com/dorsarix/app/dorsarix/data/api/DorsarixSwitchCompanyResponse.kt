/*
 * Models a response object with eight properties that all take defaults when their key is absent:
 * ok becomes false and the rest become null, and two keys use snake_case names.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixSwitchCompanyResponse(
    val ok: Boolean = false,
    val company: DorsarixCompanyDto? = null,
    @Json(name = "company_name") val companyName: String? = null,
    @Json(name = "company_id") val companyId: Long? = null,
    val companies: List<DorsarixCompanyDto>? = null,
    val sections: List<String>? = null,
    val marketplace: DorsarixMarketplaceConfigDto? = null,
    val message: String? = null,
)
