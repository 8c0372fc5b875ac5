/*
 * Defines one row of wb_orders, keyed by the order id. It holds product display fields, the
 * supplier status, the supply link, marking scan results, sticker data, the locallyAssembled flag
 * and the sync time used for ordering.
 */
package com.dorsarix.app.marketplace.wb.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Fields with defaults can be left out when a row is built; supplyId is the only nullable column.
 */
@Entity(tableName = "wb_orders")
data class WbOrderEntity(
    @PrimaryKey val id: Long,
    val article: String,
    val productTitle: String = "",
    val photoUrl: String = "",
    val colorCode: String = "",
    val productSize: String = "",
    val nmId: Long = 0L,
    val chrtId: Long = 0L,
    val orderUid: String,
    val supplierStatus: String,
    val requiredMetaJson: String,
    val optionalMetaJson: String,
    val supplyId: String?,
    val isB2B: Boolean,
    val sgtinAttached: Boolean,
    val scannedMarkingRaw: String = "",
    val markingMetaStatus: String = "",
    val markingValidationDetail: String = "",
    val stickerNumber: String = "",
    val stickerBarcode: String = "",
    /** Собрано локально. */
    val locallyAssembled: Boolean = false,
    val syncedAt: Long,
)
