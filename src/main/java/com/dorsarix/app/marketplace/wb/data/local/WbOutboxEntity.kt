/*
 * Defines one queued item in wb_outbox, optionally tied to an order or a supply.
 */
package com.dorsarix.app.marketplace.wb.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With id left at 0, Room generates the key on insert, and createdAt sets the order in which peek
 * returns items.
 */
@Entity(tableName = "wb_outbox")
data class WbOutboxEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: String,
    val orderId: Long?,
    val supplyId: String?,
    val payloadJson: String,
    val createdAt: Long,
    val attempts: Int,
    val lastError: String?,
)
