/*
 * Request body carrying an activation code and a QR payload; both default to null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixPreflightRequest(
    @Json(name = "activation_code") val activationCode: String? = null,
    @Json(name = "qr_payload") val qrPayload: String? = null,
)
