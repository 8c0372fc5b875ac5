/*
 * Holds the preflight reply; each field has a default, so a missing key yields false or null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixPreflightResponse(
    val ok: Boolean = false,
    val message: String? = null,
    val activation: DorsarixActivationInfoDto? = null,
    val license: DorsarixLicenseDto? = null,
    val sections: List<String>? = null,
)
