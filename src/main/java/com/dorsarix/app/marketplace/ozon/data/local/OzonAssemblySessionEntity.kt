/*
 * One row per supply order, holding its assembly detail as JSON and update time.
 */
package com.dorsarix.app.marketplace.ozon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ozon_assembly_session")
data class OzonAssemblySessionEntity(
    @PrimaryKey
    val supplyOrderId: Long,
    val detailJson: String,
    val updatedAt: Long,
)
