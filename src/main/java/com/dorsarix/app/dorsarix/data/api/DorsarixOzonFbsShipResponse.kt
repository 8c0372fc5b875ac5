/*
 * Carries a single ok flag, which is false when the JSON omits it.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsShipResponse(
    val ok: Boolean = false,
)
