/*
 * Decoded activation-code check. Absent code flags default to false, and an absent company name
 * defaults to null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixActivationInfoDto(
    @Json(name = "code_provided") val codeProvided: Boolean = false,
    @Json(name = "code_valid") val codeValid: Boolean = false,
    @Json(name = "company_name") val companyName: String? = null,
)
