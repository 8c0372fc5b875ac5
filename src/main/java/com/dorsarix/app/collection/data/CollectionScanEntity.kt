/*
 * Room table row for one barcode scan, tied to a document by its uuid, with a flag for server
 * sync.
 */
package com.dorsarix.app.collection.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "collection_scans")
data class CollectionScanEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val clientScanId: String,
    @ColumnInfo(name = "document_uuid")
    val documentUuid: String,
    val barcode: String,
    val lineNumber: Int,
    @ColumnInfo(name = "created_at")
    val scannedAt: Long,
    @ColumnInfo(name = "server_synced")
    val synced: Boolean,
)
