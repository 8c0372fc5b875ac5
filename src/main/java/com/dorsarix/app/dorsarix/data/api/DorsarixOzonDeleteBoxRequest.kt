/*
 * Request body carrying a single required integer box field.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixOzonDeleteBoxRequest(
  val box: Int,
)
