/*
 * Keeps an on-device cache of collection documents, their scans and an outbox of queued server
 * operations, all in one Room database reached through three DAOs. Server documents are merged
 * over cached rows by keeping the larger counts and revisions, and the merge then drops any queued
 * "create" entry for that document. Inserting a scan recomputes the owning document's scan count
 * from the scan table. Callers drain the outbox by peeking, then deleting or marking each entry
 * failed. Barcode formats are stored as a JSON list of strings and fall back to the default filter
 * set when they cannot be read.
 */
package com.dorsarix.app.collection.data

import androidx.room.withTransaction
import com.dorsarix.app.dorsarix.data.api.DorsarixCollectionDocumentDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CollectionLocalStore @Inject constructor(
    private val db: CollectionDatabase,
    moshi: Moshi,
) {
    private val documentDao = db.documentDao()
    private val scanDao = db.scanDao()
    private val outboxDao = db.outboxDao()
    /**
     * One adapter for a JSON list of strings, used for every write and read of barcodeFormatsJson.
     */
    private val formatsAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
    )

    suspend fun listDocuments(): List<DorsarixCollectionDocumentDto> =
        documentDao.listAll().map { toDto(it) }

    suspend fun getDocument(uuid: String): DorsarixCollectionDocumentDto? =
        documentDao.find(uuid)?.let { toDto(it) }

    suspend fun getEntity(uuid: String): CollectionDocumentEntity? = documentDao.find(uuid)

    fun formatsFromEntity(entity: CollectionDocumentEntity): Set<String> =
        decodeFormats(entity.barcodeFormatsJson)

    suspend fun saveDocument(entity: CollectionDocumentEntity) {
        documentDao.upsert(entity)
    }

    suspend fun mergeServerDocuments(remote: List<DorsarixCollectionDocumentDto>) {
        for (dto in remote) {
            // Entries with a blank uuid are skipped rather than stored under an empty key.
            if (dto.uuid.isBlank()) continue
            mergeServerDocument(dto)
        }
    }

    suspend fun mergeServerDocument(dto: DorsarixCollectionDocumentDto) {
        if (dto.uuid.isBlank()) return
        val existing = documentDao.find(dto.uuid)
        // Local scans may not have reached the server yet, so their row count also counts; for
        // example, server 3, cached 5 and local 4 give 5.
        val localScanCount = scanDao.countForDocument(dto.uuid)
        // Keep the highest scan count and revision known from the server, the cached row and local scans.
        documentDao.upsert(
            CollectionDocumentEntity(
                uuid = dto.uuid,
                title = dto.title,
                scanMode = dto.scanMode ?: "fast",
                barcodeFormatsJson = formatsAdapter.toJson(
                    dto.barcodeFormats ?: CollectionBarcodeFilter.defaultEnabled.toList(),
                ),
                scansCount = maxOf(dto.scansCount, existing?.scansCount ?: 0, localScanCount),
                syncRevision = maxOf(dto.syncRevision, existing?.syncRevision ?: 0L),
                serverSynced = true,
                pendingUpload = false,
                isOwn = dto.isOwn,
                isShared = dto.isShared,
                updatedAt = System.currentTimeMillis(),
            ),
        )
        // The server now holds this document, so a queued "create" for it is removed.
        clearCreateOutbox(dto.uuid)
    }

    suspend fun clearCreateOutbox(documentUuid: String) {
        outboxDao.deleteByDocumentAndType(documentUuid, "create")
    }

    suspend fun insertScan(
        documentUuid: String,
        barcode: String,
        clientScanId: String,
        lineNumber: Int,
        scannedAt: Long,
    ) {
        scanDao.insert(
            CollectionScanEntity(
                clientScanId = clientScanId,
                documentUuid = documentUuid,
                barcode = barcode,
                lineNumber = lineNumber,
                scannedAt = scannedAt,
                false,
            ),
        )
        // The count is re-read from the scan table instead of incremented, so the cached
        // scansCount matches the stored rows even if the insert did not add a row.
        documentDao.updateScansCount(documentUuid, scanDao.countForDocument(documentUuid), System.currentTimeMillis())
    }

    suspend fun scansCount(uuid: String): Int = scanDao.countForDocument(uuid)

    suspend fun lastBarcode(uuid: String): String? = scanDao.lastForDocument(uuid)?.barcode

    suspend fun unsyncedScans(uuid: String): List<CollectionScanEntity> =
        scanDao.unsyncedForDocument(uuid)

    suspend fun markScansSynced(uuid: String, ids: List<String>) {
        // An empty id list returns without touching the database.
        if (ids.isEmpty()) return
        scanDao.markSynced(uuid, ids)
    }

    suspend fun documentUuidsWithUnsyncedScans(): List<String> =
        scanDao.documentUuidsWithUnsyncedScans()

    suspend fun enqueueOutbox(
        documentUuid: String,
        type: String,
        payloadJson: String,
    ) {
        outboxDao.insert(
            CollectionOutboxEntity(
                documentUuid = documentUuid,
                type = type,
                payloadJson = payloadJson,
                createdAt = System.currentTimeMillis(),
                attempts = 0,
                lastError = null,
            ),
        )
    }

    suspend fun peekOutbox(): List<CollectionOutboxEntity> = outboxDao.peek()

    suspend fun deleteOutbox(id: Long) {
        outboxDao.delete(id)
    }

    suspend fun failOutbox(id: Long, error: String) {
        outboxDao.markFailed(id, error)
    }

    /**
     * Counts only the rows that peek returns up to its limit of 500, so the result never exceeds
     * 500.
     */
    suspend fun pendingOutboxCount(): Int = outboxDao.peek(limit = 500).size

    /**
     * Filters those same first 500 rows, so entries for this document beyond them are not counted.
     */
    suspend fun pendingOutboxCountForDocument(documentUuid: String): Int =
        outboxDao.peek(limit = 500).count { it.documentUuid == documentUuid }

    suspend fun hasCreateOutbox(documentUuid: String): Boolean =
        outboxDao.countForDocument(documentUuid, "create") > 0

    suspend fun migrateDocumentUuid(oldUuid: String, newUuid: String) {
        // Equal or blank uuids make this a no-op.
        if (oldUuid == newUuid || oldUuid.isBlank() || newUuid.isBlank()) return
        // All steps commit together or not at all, so scans and outbox entries are never left
        // pointing at a uuid with no document row. If the old document is missing, nothing
        // changes.
        db.withTransaction {
            val existing = documentDao.find(oldUuid) ?: return@withTransaction
            // The new row is written first, then scans and outbox entries are repointed, and the
            // old row is deleted last.
            documentDao.upsert(
                existing.copy(
                    uuid = newUuid,
                    serverSynced = true,
                    pendingUpload = false,
                    updatedAt = System.currentTimeMillis(),
                ),
            )
            scanDao.migrateDocumentUuid(oldUuid, newUuid)
            outboxDao.migrateDocumentUuid(oldUuid, newUuid)
            documentDao.delete(oldUuid)
        }
    }

    /**
     * If the adapter yields null, the stored value is "[]".
     */
    fun encodeFormats(formats: Set<String>): String =
        formatsAdapter.toJson(formats.toList()) ?: "[]"

    /**
     * Malformed or null JSON gives the default set, but a valid "[]" gives an empty set, which is
     * not replaced.
     */
    fun decodeFormats(json: String): Set<String> =
        runCatching { formatsAdapter.fromJson(json)?.toSet() }
            .getOrNull()
            ?: CollectionBarcodeFilter.defaultEnabled

    /**
     * updatedAt epoch millis become an ISO-8601 string, so 0 becomes "1970-01-01T00:00:00Z".
     */
    fun toDto(entity: CollectionDocumentEntity): DorsarixCollectionDocumentDto =
        DorsarixCollectionDocumentDto(
            uuid = entity.uuid,
            title = entity.title,
            scanMode = entity.scanMode,
            barcodeFormats = decodeFormats(entity.barcodeFormatsJson).toList(),
            scansCount = entity.scansCount,
            syncRevision = entity.syncRevision,
            isOwn = entity.isOwn,
            isShared = entity.isShared,
            updatedAt = Instant.ofEpochMilli(entity.updatedAt).toString(),
        )
}
