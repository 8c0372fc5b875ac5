/*
 * One queued assembly operation for a supply order, with its kind, JSON payload, creation time and
 * failure count.
 */
package com.dorsarix.app.marketplace.ozon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ozon_assembly_outbox")
data class OzonAssemblyOutboxEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val supplyOrderId: Long,
    val type: String,
    val payloadJson: String,
    val createdAt: Long,
    val attempts: Int = 0,
    val lastError: String? = null,
)
