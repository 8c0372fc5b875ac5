/*
 * Holds one optional posting, read and written by its own adapter.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsPostingDetailResponse(
    val posting: DorsarixOzonFbsPostingDto? = null,
)
