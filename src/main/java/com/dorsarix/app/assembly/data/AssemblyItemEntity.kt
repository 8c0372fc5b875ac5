/*
 * One line of an assembly task, with its target and scanned counts. position is stored in the
 * sort_order column, which listItems uses for ordering.
 */
package com.dorsarix.app.assembly.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "assembly_items")
data class AssemblyItemEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "task_uuid") val taskUuid: String,
    @ColumnInfo(name = "sort_order") val position: Int,
    val barcode: String,
    @ColumnInfo(name = "sku") val sku: Long?,
    val name: String?,
    @ColumnInfo(name = "target_quantity") val targetQuantity: Int,
    @ColumnInfo(name = "scanned_quantity") val scannedQuantity: Int
)
