/*
 * Room row for table assembly_tasks, keyed by task UUID, with status, scan mode, item and scanned
 * counts, and a sync revision.
 */
package com.dorsarix.app.assembly.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updatedAt is stored in column cached_at.
 */
@Entity(tableName = "assembly_tasks")
data class AssemblyTaskEntity(
    @PrimaryKey
    val uuid: String,
    val title: String?,
    val scanMode: String,
    val status: String,
    val itemsCount: Int,
    val scannedTotal: Int,
    val syncRevision: Long,
    @ColumnInfo(name = "cached_at")
    val updatedAt: Long,
)
