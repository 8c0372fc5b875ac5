package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonClass

/**
 * بدنهٔ درخواست ارسال چند اسکن کالکشن.
 */
@JsonClass(generateAdapter = true)
data class DorsarixAppendCollectionScansRequest(
  val scans: List<DorsarixCollectionScanPayload> = emptyList(),
)
