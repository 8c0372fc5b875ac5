/*
 * Keeps local assembly state per supply order in Room: one session row holding a JSON detail
 * snapshot, plus an outbox of typed JSON payloads queued for that order. peekOutbox reads queued
 * rows oldest first without removing them. deleteOutbox then drops a row, while failOutbox keeps
 * it and records the failure. Count and type-filtered deletes trim the queue for one order.
 */
package com.dorsarix.app.marketplace.ozon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OzonAssemblyDao {

    @Insert
    suspend fun insertOutbox(item: OzonAssemblyOutboxEntity): Long

    @Query("SELECT * FROM ozon_assembly_outbox WHERE supplyOrderId = :supplyOrderId ORDER BY id ASC")
    suspend fun peekOutbox(supplyOrderId: Long): List<OzonAssemblyOutboxEntity>

    @Query("DELETE FROM ozon_assembly_outbox WHERE id = :id")
    suspend fun deleteOutbox(id: Long)

    /**
     * The row stays queued; attempts grows by one per call and lastError keeps only the latest
     * message.
     */
    @Query("UPDATE ozon_assembly_outbox SET attempts = attempts + 1, lastError = :error WHERE id = :id")
    suspend fun failOutbox(id: Long, error: String)

    @Query("SELECT COUNT(*) FROM ozon_assembly_outbox WHERE supplyOrderId = :supplyOrderId")
    suspend fun outboxCount(supplyOrderId: Long): Int

    /**
     * Rows of keepType survive, so one kind of pending operation can outlive a reset of the rest.
     */
    @Query("DELETE FROM ozon_assembly_outbox WHERE supplyOrderId = :supplyOrderId AND type <> :keepType")
    suspend fun deleteOutboxExcept(supplyOrderId: Long, keepType: String)

    @Query("DELETE FROM ozon_assembly_outbox WHERE supplyOrderId = :supplyOrderId AND type IN (:types)")
    suspend fun deleteOutboxByTypes(supplyOrderId: Long, types: List<String>)

    /**
     * Null when no session was saved for the order.
     */
    @Query("SELECT * FROM ozon_assembly_session WHERE supplyOrderId = :supplyOrderId")
    suspend fun getSession(supplyOrderId: Long): OzonAssemblySessionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSession(entity: OzonAssemblySessionEntity)
}
