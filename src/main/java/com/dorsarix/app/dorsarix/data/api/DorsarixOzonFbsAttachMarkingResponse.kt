/*
 * Holds a decoded ok, state and label; absent JSON fields default to false or null.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsAttachMarkingResponse(
    val ok: Boolean = false,
    val state: String? = null,
    val label: String? = null,
)
