/*
 * Describes one posting as decoded from JSON, with snake_case keys mapped to properties by @Json.
 * Every property has a default, so keys missing from a response still yield an object. Marking
 * progress is carried as counts alongside a completion flag.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen generates this class's adapter at build time, and that adapter relies on the
 * defaults below for absent keys.
 */
@JsonClass(generateAdapter = true)
data class DorsarixOzonFbsPostingDto(
  @Json(name = "posting_number")
  val postingNumber: String = "",
  @Json(name = "order_number")
  val orderNumber: String? = null,
  val status: String? = null,
  @Json(name = "status_label")
  val statusLabel: String? = null,
  @Json(name = "status_kind")
  val statusKind: String? = null,
  @Json(name = "can_ship")
  val canShip: Boolean = false,
  @Json(name = "can_print_label")
  val canPrintLabel: Boolean = false,
  val warehouse: String? = null,
  @Json(name = "product_title")
  val productTitle: String? = null,
  @Json(name = "products_summary")
  val productsSummary: String? = null,
  /** Нужна маркировка. */
  @Json(name = "requires_marking")
  val requiresMarking: Boolean = false,
  /** Считано в приложении */
  @Json(name = "marking_filled")
  val markingFilled: Int = 0,
  @Json(name = "marking_total")
  val markingTotal: Int = 0,
  @Json(name = "marking_complete")
  val markingComplete: Boolean = false,
  @Json(name = "scan_barcodes")
  val scanBarcodes: List<String>? = null,
  val products: List<DorsarixOzonFbsProductDto>? = null,
)
