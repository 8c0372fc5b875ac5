/*
 * Holds a required list of strings named sgtins, with no default.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixSgtinRequest(
  val sgtins: List<String>,
)
