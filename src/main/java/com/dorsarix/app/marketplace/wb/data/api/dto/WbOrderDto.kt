/*
 * Holds one order as parsed from JSON through Moshi, with each property bound to its own JSON key.
 * Some values arrive under two spellings, such as supplyId and supplyID, nmId and nmID, or chrtId
 * and chrtID, and each spelling is kept as a separate property. resolvedSupplyId picks between the
 * two supply spellings: for example, supplyId "  " with supplyID "S1" gives "S1".
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds this adapter at compile time. id has no default, so JSON without an id
 * fails to parse, while any other missing key is left null.
 */
@JsonClass(generateAdapter = true)
data class WbOrderDto(
    val id: Long,
    val article: String? = null,
    @Json(name = "vendorCode") val vendorCode: String? = null,
    @Json(name = "orderUid") val orderUid: String? = null,
    @Json(name = "requiredMeta") val requiredMeta: List<String>? = null,
    @Json(name = "optionalMeta") val optionalMeta: List<String>? = null,
    @Json(name = "supplyId") val supplyId: String? = null,
    @Json(name = "supplyID") val supplyID: String? = null,
    val skus: List<String>? = null,
    @Json(name = "createdAt") val createdAt: String? = null,
    @Json(name = "colorCode") val colorCode: String? = null,
    @Json(name = "_wbCardColor") val wbCardColor: String? = null,
    @Json(name = "nmId") val nmId: Long? = null,
    @Json(name = "nmID") val nmID: Long? = null,
    @Json(name = "chrtId") val chrtId: Long? = null,
    @Json(name = "chrtID") val chrtID: Long? = null,
    @Json(name = "_wbPhotoUrl") val wbPhotoUrl: String? = null,
    @Json(name = "_wbCardTitle") val wbCardTitle: String? = null,
    val size: String? = null,
    @Json(name = "techSize") val techSize: String? = null,
    @Json(name = "supplierStatus") val supplierStatus: String? = null,
    @Json(name = "stickerNumber") val stickerNumber: String? = null,
    @Json(name = "stickerBarcode") val stickerBarcode: String? = null,
    @Json(name = "_wbStickerPartA") val wbStickerPartA: Int? = null,
    val options: WbOrderOptionsDto? = null
)

/** supplyId, else supplyID; blank counts as none. */
fun WbOrderDto.resolvedSupplyId(): String? =
    supplyId?.takeIf { it.isNotBlank() } ?: supplyID?.takeIf { it.isNotBlank() }
