package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

/**
 * Every field is nullable and defaults to null, so a missing key reads as absent. A null or
 * inactive license is read as a refusal.
 */
@JsonClass(generateAdapter = true)
data class DorsarixBootstrapResponse(
    val license: DorsarixLicenseDto? = null,
    val company: DorsarixCompanyDto? = null,
    val device: DorsarixDeviceDto? = null,
    val companies: List<DorsarixCompanyDto>? = null,
    val sections: List<String>? = null,
    val marketplace: DorsarixMarketplaceConfigDto? = null,
    val legal: DorsarixLegalDocumentsDto? = null,
    val operator: DorsarixOperatorDto? = null,
    val message: String? = null,
)
