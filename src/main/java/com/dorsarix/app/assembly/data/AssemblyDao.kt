/*
 * Room access for the local assembly cache, covering tasks, their items, scans not yet synced and
 * an outbox of pending operations. Scans and outbox rows are read oldest first by created_at so
 * they can be replayed in order. Scans become synced through markScansSynced, and outbox rows are
 * removed one by one with deleteOutbox. The two @Transaction methods group several deletes so that
 * no other reader sees a half-cleared task.
 */
package com.dorsarix.app.assembly.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface AssemblyDao {
    /**
     * Returns the most recently cached tasks first.
     */
    @Query("SELECT * FROM assembly_tasks ORDER BY cached_at DESC")
    suspend fun listTasks(): List<AssemblyTaskEntity>

    @Query("SELECT * FROM assembly_tasks WHERE uuid = :uuid LIMIT 1")
    suspend fun getTask(uuid: String): AssemblyTaskEntity?

    @Query("SELECT * FROM assembly_items WHERE task_uuid = :taskUuid ORDER BY sort_order ASC")
    suspend fun listItems(taskUuid: String): List<AssemblyItemEntity>

    /**
     * REPLACE makes a row with the same primary key take the place of the stored one, so refreshed
     * server data overwrites the cache.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertTasks(tasks: List<AssemblyTaskEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertTask(task: AssemblyTaskEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertItems(items: List<AssemblyItemEntity>)

    /**
     * This uses the default conflict strategy, ABORT, so inserting a duplicate primary key throws
     * instead of overwriting.
     */
    @Insert
    suspend fun insertPendingScan(scan: AssemblyPendingScanEntity)

    @Query("SELECT * FROM assembly_pending_scans WHERE synced = 0 AND task_uuid = :taskUuid ORDER BY created_at ASC")
    suspend fun unsyncedScans(taskUuid: String): List<AssemblyPendingScanEntity>

    @Query("SELECT COUNT(*) FROM assembly_pending_scans WHERE synced = 0 AND task_uuid = :taskUuid")
    suspend fun unsyncedScanCount(taskUuid: String): Int

    @Query("SELECT DISTINCT task_uuid FROM assembly_pending_scans WHERE synced = 0")
    suspend fun taskUuidsWithUnsyncedScans(): List<String>

    /**
     * Rows are flagged rather than deleted. They stay until purgeTask removes them for their task.
     */
    @Query("UPDATE assembly_pending_scans SET synced = 1 WHERE id IN (:ids)")
    suspend fun markScansSynced(ids: List<String>)

    @Insert
    suspend fun insertOutbox(item: AssemblyOutboxEntity)

    /**
     * Reading does not remove rows. Each row leaves the outbox only through deleteOutbox with its
     * id.
     */
    @Query("SELECT * FROM assembly_outbox ORDER BY created_at ASC")
    suspend fun peekOutbox(): List<AssemblyOutboxEntity>

    @Query("DELETE FROM assembly_outbox WHERE id = :id")
    suspend fun deleteOutbox(id: Long)

    @Query("SELECT COUNT(*) FROM assembly_outbox")
    suspend fun outboxCount(): Int

    @Query("SELECT COUNT(*) FROM assembly_outbox WHERE task_uuid = :taskUuid")
    suspend fun outboxCountForTask(taskUuid: String): Int

    @Query("DELETE FROM assembly_outbox WHERE task_uuid = :taskUuid")
    suspend fun deleteOutboxForTask(taskUuid: String)

    @Query("DELETE FROM assembly_pending_scans WHERE task_uuid = :taskUuid")
    suspend fun deletePendingScansForTask(taskUuid: String)

    @Query("DELETE FROM assembly_items WHERE task_uuid = :taskUuid")
    suspend fun deleteItemsForTask(taskUuid: String)

    @Query("DELETE FROM assembly_tasks WHERE uuid = :uuid")
    suspend fun deleteTask(uuid: String)

    @Transaction
    suspend fun replaceTaskItems(taskUuid: String, items: List<AssemblyItemEntity>) {
        deleteItemsForTask(taskUuid)
        if (items.isNotEmpty()) upsertItems(items)
    }

    @Transaction
    suspend fun purgeTask(uuid: String) {
        deleteItemsForTask(uuid)
        deletePendingScansForTask(uuid)
        deleteOutboxForTask(uuid)
        deleteTask(uuid)
    }

    @Query("UPDATE assembly_items SET scanned_quantity = :qty WHERE id = :itemId")
    suspend fun updateItemScannedQuantity(itemId: Long, qty: Int)

    @Query("UPDATE assembly_items SET scanned_quantity = 0 WHERE task_uuid = :taskUuid")
    suspend fun resetItemQuantities(taskUuid: String)
}
