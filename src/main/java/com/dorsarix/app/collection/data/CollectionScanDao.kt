/*
 * Room DAO for collection_scans, the recordings under each document. Unsynced scans are found per
 * document, or as the list of documents that have any. After upload they are flagged as synced by
 * id, and a placeholder document uuid can be rewritten to the server uuid.
 */
package com.dorsarix.app.collection.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CollectionScanDao {
    @Insert
    suspend fun insert(scan: CollectionScanEntity)

    @Query("SELECT COUNT(*) FROM collection_scans WHERE document_uuid = :uuid")
    suspend fun countForDocument(uuid: String): Int

    /**
     * Returns only rows with server_synced = 0, oldest first, so pending scans are handled in the
     * order they were recorded.
     */
    @Query("""
        SELECT * FROM collection_scans
        WHERE document_uuid = :uuid AND server_synced = 0
        ORDER BY created_at ASC
    """)
    suspend fun unsyncedForDocument(uuid: String): List<CollectionScanEntity>

    /**
     * The document_uuid condition keeps the update within that document, even if the ids list
     * contains ids of scans from another document.
     */
    @Query("UPDATE collection_scans SET server_synced = 1 WHERE document_uuid = :uuid AND id IN (:ids)")
    suspend fun markSynced(uuid: String, ids: List<String>)

    /**
     * DISTINCT returns each document once, however many pending scans it has.
     */
    @Query("SELECT DISTINCT document_uuid FROM collection_scans WHERE server_synced = 0")
    suspend fun documentUuidsWithUnsyncedScans(): List<String>

    /**
     * Migra scans pendientes de un UUID placeholder a un UUID real del server.
     */
    @Query("UPDATE collection_scans SET document_uuid = :newUuid WHERE document_uuid = :oldUuid")
    suspend fun migrateDocumentUuid(oldUuid: String, newUuid: String)

    /**
     * Última grabación de un documento (la más reciente).
     */
    @Query("SELECT * FROM collection_scans WHERE document_uuid = :uuid ORDER BY created_at DESC LIMIT 1")
    suspend fun lastForDocument(uuid: String): CollectionScanEntity?
}
