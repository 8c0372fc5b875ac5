/*
 * Holds one "ok" flag that defaults to false when not given.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorsarixReportEventResponse(
  val ok: Boolean = false,
)
