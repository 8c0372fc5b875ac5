/*
 * Room row for table assembly_pending_scans that records one scanned barcode for a task, with a
 * synced flag.
 */
package com.dorsarix.app.assembly.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * clientScanId is the primary key, stored in column id.
 */
@Entity(tableName = "assembly_pending_scans")
data class AssemblyPendingScanEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val clientScanId: String,
    @ColumnInfo(name = "task_uuid")
    val taskUuid: String,
    val barcode: String,
    @ColumnInfo(name = "created_at")
    val scannedAt: Long,
    val synced: Boolean,
)
