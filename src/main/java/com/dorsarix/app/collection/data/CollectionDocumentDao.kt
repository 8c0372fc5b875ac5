/*
 * Room DAO for the collection_documents table. Whole rows are written by uuid, one document or all
 * of them are read back with the newest first, and the sync and scan-count columns are patched in
 * place without rewriting the row.
 */
package com.dorsarix.app.collection.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CollectionDocumentDao {
    /**
     * REPLACE means inserting a document whose uuid already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(document: CollectionDocumentEntity)

    @Query("SELECT * FROM collection_documents WHERE uuid = :uuid LIMIT 1")
    suspend fun find(uuid: String): CollectionDocumentEntity?

    @Query("SELECT * FROM collection_documents ORDER BY updated_at DESC")
    suspend fun listAll(): List<CollectionDocumentEntity>

    @Query("DELETE FROM collection_documents WHERE uuid = :uuid")
    suspend fun delete(uuid: String)

    /**
     * Clears pending_upload and sets server_synced in the same update, so a document leaves the
     * pending state only together with the revision and scan count that were confirmed.
     */
    @Query(
        "UPDATE collection_documents SET sync_revision = :revision, "
        + "pending_upload = 0, server_synced = 1, scans_count = :scansCount "
        + "WHERE uuid = :uuid"
    )
    suspend fun markSynced(uuid: String, revision: Long, scansCount: Int)

    @Query(
        "UPDATE collection_documents SET scans_count = :count, "
        + "updated_at = :updatedAt WHERE uuid = :uuid"
    )
    suspend fun updateScansCount(uuid: String, count: Int, updatedAt: Long)
}
