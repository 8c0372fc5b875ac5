/*
 * Room DAO for the durable outbox queue. Rows get a generated id and are read oldest first in
 * batches. Each is then either deleted once handled or marked failed, which adds one to attempts
 * and stores the error while the row stays queued.
 */
package com.dorsarix.app.collection.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CollectionOutboxDao {
    @Insert
    suspend fun insert(item: CollectionOutboxEntity): Long

    /**
     * Ascending created_at returns operations in the order they were queued, at most 100 unless
     * another limit is passed.
     */
    @Query("SELECT * FROM collection_outbox ORDER BY created_at ASC LIMIT :limit")
    suspend fun peek(limit: Int = 100): List<CollectionOutboxEntity>

    @Query("DELETE FROM collection_outbox WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("UPDATE collection_outbox SET attempts = attempts + 1, last_error = :error WHERE id = :id")
    suspend fun markFailed(id: Long, error: String)

    /**
     * Counting and deleting by document and type let callers check for, or drop, pending
     * operations of one kind for one document.
     */
    @Query("SELECT COUNT(*) FROM collection_outbox WHERE document_uuid = :documentUuid AND type = :type")
    suspend fun countForDocument(documentUuid: String, type: String): Int

    @Query("DELETE FROM collection_outbox WHERE document_uuid = :documentUuid AND type = :type")
    suspend fun deleteByDocumentAndType(documentUuid: String, type: String)

    /**
     * Reasigna las operaciones pendientes de un UUID placeholder al
     * UUID real del servidor.
     */
    @Query("UPDATE collection_outbox SET document_uuid = :newUuid WHERE document_uuid = :oldUuid")
    suspend fun migrateDocumentUuid(oldUuid: String, newUuid: String)
}
