package com.dorsarix.app.collection.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cola outbox: operaciones de sincronización con la nube.
 */
@Entity(tableName = "collection_outbox")
data class CollectionOutboxEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    @ColumnInfo(name = "document_uuid")
    val documentUuid: String,
    val type: String,
    @ColumnInfo(name = "payload_json")
    val payloadJson: String,
    @ColumnInfo(name = "created_at")
    val createdAt: Long,
    val attempts: Int,
    @ColumnInfo(name = "last_error")
    val lastError: String?,
)
