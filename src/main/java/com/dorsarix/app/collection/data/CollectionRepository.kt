package com.dorsarix.app.collection.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.api.DorsarixCollectionDocumentDto
import com.dorsarix.app.dorsarix.data.api.DorsarixUpdateCollectionDocumentRequest
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.squareup.moshi.Moshi
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

/**
 * Offline-first: documents and scans are written to the local store first. A new document is
 * queued in the outbox, and scans the server has not taken stay unsynced; CollectionSyncService
 * sends both later.
 */
@Singleton
class CollectionRepository @Inject constructor(
    private val apiProvider: DorsarixApiProvider,
    private val local: CollectionLocalStore,
    private val sync: CollectionSyncService,
    private val deviceEventReporter: DeviceEventReporter,
    moshi: Moshi,
) {
    private val createAdapter = moshi.adapter(CollectionSyncService.CreateOutboxPayload::class.java)

    /**
     * localScansCount counts the scans stored on this device; unsyncedScans those of them not yet
     * on the server, and pendingOutbox the queued operations of the document.
     */
    data class DocumentDetails(
        val document: DorsarixCollectionDocumentDto,
        val localScansCount: Int,
        val unsyncedScans: Int,
        val pendingOutbox: Int,
    )

    sealed class ScanResult {
        /** recordScan leaves documentUuid null: the scan stays with the bound document. */
        data class Accepted(
            val scansCount: Int,
            val documentUuid: String? = null,
            val offline: Boolean = false,
            val statusMessage: String? = null,
        ) : ScanResult()

        data class Rejected(val message: String) : ScanResult()
    }

    /**
     * Pending means queued outbox entries or any document with unsynced scans.
     */
    suspend fun hasPendingSync(): Boolean =
        local.pendingOutboxCount() > 0 || local.documentUuidsWithUnsyncedScans().isNotEmpty()

    suspend fun syncPending(): CollectionSyncService.SyncResult =
        if (!hasPendingSync()) CollectionSyncService.SyncResult() else sync.flush()

    suspend fun syncDocument(uuid: String): CollectionSyncService.SyncResult = sync.flushDocument(uuid)

    /**
     * The server list is merged into the local store, and the local list is returned, so
     * documents not yet on the server are listed too. A failure is rethrown only when there is
     * nothing local to show.
     */
    suspend fun listDocuments(): List<DorsarixCollectionDocumentDto> {
        val result = runCatching { apiProvider.deviceApi.listCollectionDocuments().data }
        result.getOrNull()?.let { local.mergeServerDocuments(it) }
        val documents = local.listDocuments()
        val error = result.exceptionOrNull()
        if (error != null && documents.isEmpty()) throw error
        return documents
    }

    /**
     * The server copy is merged first when it can be had; otherwise the local copy is used, as
     * for a document whose create is still queued.
     */
    suspend fun getDocument(uuid: String): DocumentDetails? {
        if (uuid.isBlank()) return null
        runCatching { apiProvider.deviceApi.getCollectionDocument(uuid).document }
            .getOrNull()
            ?.let { local.mergeServerDocument(it) }
        return localDetails(uuid)
    }

    /**
     * A document stored on this device opens without a network call.
     */
    suspend fun loadDocumentForScan(uuid: String): DocumentDetails? =
        localDetails(uuid) ?: getDocument(uuid)

    /**
     * The document is stored and its create queued before the server is tried, so it is created
     * later when the server can't be reached now.
     */
    suspend fun createDocument(mode: String, collectionBarcodesEnabled: Set<String>): DorsarixCollectionDocumentDto {
        val uuid = UUID.randomUUID().toString()
        local.saveDocument(
            CollectionDocumentEntity(
                uuid = uuid,
                title = null,
                scanMode = mode,
                barcodeFormatsJson = local.encodeFormats(collectionBarcodesEnabled),
                scansCount = 0,
                syncRevision = 0L,
                serverSynced = false,
                pendingUpload = true,
                isOwn = true,
                isShared = false,
                updatedAt = System.currentTimeMillis(),
            ),
        )
        val payload = CollectionSyncService.CreateOutboxPayload(
            clientUuid = uuid,
            title = null,
            scanMode = mode,
            barcodeFormats = collectionBarcodesEnabled.toList(),
        )
        local.enqueueOutbox(uuid, CollectionSyncService.TYPE_CREATE, createAdapter.toJson(payload))
        val serverUuid = sync.ensureDocumentOnServer(uuid)
        return local.getDocument(serverUuid) ?: error(ResStr.s(R.string.collection_document_not_created))
    }

    /**
     * The settings are saved locally first. A network error counts as success so the local value
     * stands, while a server refusal is reported.
     */
    suspend fun updateDocumentSettings(uuid: String, mode: String, formats: Set<String>): Result<Unit> {
        val entity = local.getEntity(uuid)
            ?: return Result.failure(IllegalStateException(ResStr.s(R.string.collection_local_document_not_found)))
        local.saveDocument(
            entity.copy(
                scanMode = mode,
                barcodeFormatsJson = local.encodeFormats(formats),
                updatedAt = System.currentTimeMillis(),
            ),
        )
        return try {
            val serverUuid = sync.ensureDocumentOnServer(uuid)
            apiProvider.deviceApi.updateCollectionDocument(
                serverUuid,
                DorsarixUpdateCollectionDocumentRequest(scanMode = mode, barcodeFormats = formats.toList()),
            ).document?.let { local.mergeServerDocument(it) }
            Result.success(Unit)
        } catch (e: IOException) {
            Result.success(Unit)
        } catch (e: HttpException) {
            val body = e.response()?.errorBody()?.string()?.trim().orEmpty()
            Result.failure(IllegalStateException(body.ifEmpty { ResStr.s(R.string.common_server_error, e.code()) }))
        }
    }

    /**
     * A code is refused when its format is not allowed for the document. An accepted code is
     * stored before the upload, so it stays on the device when the server can't take it now.
     */
    suspend fun recordScan(documentUuid: String, barcode: String, format: DorsarixCodeFormat?): ScanResult {
        val entity = local.getEntity(documentUuid)
            ?: return ScanResult.Rejected(ResStr.s(R.string.collection_document_not_found_refresh))
        val trimmed = barcode.trim()
        if (trimmed.isEmpty()) return ScanResult.Rejected(ResStr.s(R.string.common_enter_barcode))
        if (!CollectionBarcodeFilter.accepts(trimmed, format, local.formatsFromEntity(entity))) {
            return ScanResult.Rejected(ResStr.s(R.string.collection_barcode_format_not_allowed, trimmed))
        }
        val clientScanId = UUID.randomUUID().toString()
        local.insertScan(documentUuid, trimmed, clientScanId, local.scansCount(documentUuid) + 1, System.currentTimeMillis())
        // Sends a queued create of the document first, then its unsynced scans.
        val result = sync.flushDocument(documentUuid)
        val offline = local.unsyncedScans(documentUuid).any { it.clientScanId == clientScanId }
        // A refusal other than a network error or a 429 is reported; the scan stays queued.
        if (offline && result.failed > 0 && !result.stopped) {
            deviceEventReporter.report(result.errors.first(), module = "collection")
        }
        return ScanResult.Accepted(
            scansCount = local.scansCount(documentUuid),
            offline = offline,
            statusMessage = if (offline) {
                result.errors.firstOrNull()?.takeIf { !result.stopped } ?: ResStr.s(R.string.collection_offline_will_sync)
            } else {
                null
            },
        )
    }

    private suspend fun localDetails(uuid: String): DocumentDetails? {
        val document = local.getDocument(uuid) ?: return null
        return DocumentDetails(
            document = document,
            localScansCount = local.scansCount(uuid),
            unsyncedScans = local.unsyncedScans(uuid).size,
            pendingOutbox = local.pendingOutboxCountForDocument(uuid),
        )
    }
}
