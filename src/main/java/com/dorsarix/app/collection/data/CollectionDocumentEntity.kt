/*
 * Room row for one collection document, keyed by uuid, with indexes on scan_mode for filtering by
 * mode and on updated_at for the newest-first listing.
 */
package com.dorsarix.app.collection.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Documento de la colección: una grabación como cabecera.
 * Una colección puede tener MULTIPLES scans (grabaciones) dentro.
 */
@Entity(
    tableName = "collection_documents",
    indices = [
        Index("scan_mode"),
        Index("updated_at"),
    ],
)
/**
 * serverSynced and pendingUpload are separate columns, and markSynced in the document DAO sets
 * them to true and false in one statement. scansCount is a stored column written by
 * updateScansCount or markSynced, not counted from collection_scans when read.
 */
data class CollectionDocumentEntity(
    @PrimaryKey
    val uuid: String,
    @ColumnInfo(name = "title")
    val title: String?,
    @ColumnInfo(name = "scan_mode")
    val scanMode: String,
    @ColumnInfo(name = "barcode_formats_json")
    val barcodeFormatsJson: String,
    @ColumnInfo(name = "scans_count")
    val scansCount: Int,
    @ColumnInfo(name = "sync_revision")
    val syncRevision: Long,
    @ColumnInfo(name = "server_synced")
    val serverSynced: Boolean,
    @ColumnInfo(name = "pending_upload")
    val pendingUpload: Boolean,
    /** Mi documento (colección propia). */
    @ColumnInfo(name = "is_own")
    val isOwn: Boolean,
    /** Compartido conmigo. */
    @ColumnInfo(name = "is_shared")
    val isShared: Boolean,
    @ColumnInfo(name = "updated_at")
    val updatedAt: Long,
)
