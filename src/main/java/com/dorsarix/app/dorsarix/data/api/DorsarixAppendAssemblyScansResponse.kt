package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ازامبلی: خلاصهٔ پذیرفته/خطا.
 */
@JsonClass(generateAdapter = true)
data class DorsarixAppendAssemblyScansResponse(
  val accepted: Int = 0,
  @Json(name = "sync_revision") val syncRevision: Long = 0L,
  @Json(name = "scanned_total") val scannedTotal: Int = 0,
  val items: List<DorsarixAssemblyItemDto> = emptyList(),
  val errors: List<String> = emptyList(),
  @Json(name = "task_status") val taskStatus: String? = null,
  @Json(name = "task_finished") val taskFinished: Boolean = false,
)
