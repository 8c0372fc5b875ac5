/*
 * Room row for table assembly_outbox that holds a JSON payload for a task UUID, with its attempt
 * count and last error text.
 */
package com.dorsarix.app.assembly.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because id defaults to 0, Room assigns a new key on insert.
 */
@Entity(tableName = "assembly_outbox")
data class AssemblyOutboxEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    @ColumnInfo(name = "task_uuid")
    val taskUuid: String,
    val payloadJson: String,
    @ColumnInfo(name = "created_at")
    val createdAt: Long,
    val attempts: Int,
    val lastError: String?,
)
