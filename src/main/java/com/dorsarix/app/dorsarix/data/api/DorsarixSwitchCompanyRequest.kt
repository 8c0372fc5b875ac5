/*
 * Holds a request body of three nullable fields, company id, activation code and QR payload, each
 * serialized under a snake_case JSON key.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixSwitchCompanyRequest(
    @Json(name = "company_id") val companyId: Long? = null,
    @Json(name = "activation_code") val activationCode: String? = null,
    @Json(name = "qr_payload") val qrPayload: String? = null,
)
