/*
 * Uploads locally stored collection documents and their scans to the device API. Work comes from
 * two places: an outbox of queued create and append_scans items, and scans the local store reports
 * as unsynced. A document must exist on the server before its scans can be sent, so every path
 * tries creation first. Scans are accepted only once the entity is serverSynced and not
 * pendingUpload. createOnServerIfNeeded and adoptDocumentFromServer bring a document into that
 * state, migrating it to a server-assigned uuid when the response carries a different one. flush
 * drains all work in the order creates, appends, per-document scans, and stops early on I/O errors
 * or rate limiting; flushDocument does the create and scan steps for one document.
 */
package com.dorsarix.app.collection.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.api.DorsarixAppendCollectionScansRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixCollectionScanPayload
import com.dorsarix.app.dorsarix.data.api.DorsarixCreateCollectionDocumentRequest
import java.io.IOException
import java.time.Instant
import kotlin.coroutines.cancellation.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

/**
 * Keeps no mutable fields. Every call reads its work from the local store, so a flush that stopped
 * midway resumes from whatever the store still holds.
 */
@Singleton
class CollectionSyncService @Inject constructor(
    private val apiProvider: DorsarixApiProvider,
    private val local: CollectionLocalStore,
    private val moshiAdapter: CollectionSyncMoshi,
) {
    /**
     * Runs pending creates for the document, then returns the uuid stored on the entity found
     * under the given id, or the given id when none is found. A blank id is returned unchanged
     * without any network call.
     */
    suspend fun ensureDocumentOnServer(documentUuid: String): String {
        if (documentUuid.isBlank()) return documentUuid
        flushDocumentCreates(documentUuid)
        val doc = local.getEntity(documentUuid)
        return doc?.uuid ?: documentUuid
    }

    /**
     * A failed create is not reported here: flushDocumentScans then returns an empty SyncResult,
     * and the scans stay unsynced.
     */
    suspend fun flushDocument(documentUuid: String): SyncResult {
        if (documentUuid.isBlank()) return SyncResult()
        flushDocumentCreates(documentUuid)
        return flushDocumentScans(documentUuid)
    }

    suspend fun flush(): SyncResult {
        var uploaded = 0
        var failed = 0
        val errors = mutableListOf<String>()
        // The outbox is read once, so items queued during this flush wait for the next one.
        val outbox = local.peekOutbox()
        for (item in outbox.filter { it.type == TYPE_CREATE }) {
            // errors persists across all three loops, so once a rate-limit message is recorded,
            // every later loop breaks at its first check.
            if (shouldStopFlush(errors)) break
            // Only I/O errors and HTTP 429 end the whole flush. Other failures are counted and the
            // loop moves on. Example: with three creates where the second throws IOException, the
            // result is (1, 1, [msg]) and the third is not attempted.
            processOutboxItem(item).fold(
                onSuccess = {
                    local.deleteOutbox(item.id)
                    uploaded++
                },
                onFailure = { err ->
                    failed++
                    val msg = errorMessage(err)
                    errors.add(msg)
                    handleOutboxFailure(item, err, msg)
                    if (err is IOException || isRateLimited(err)) {
                        return SyncResult(uploaded, failed, errors)
                    }
                },
            )
        }
        // Appends run after all creates, so documents created earlier in this pass already count
        // as synced.
        for (item in outbox.filter { it.type == TYPE_APPEND }) {
            if (shouldStopFlush(errors)) break
            processOutboxItem(item).fold(
                onSuccess = {
                    local.deleteOutbox(item.id)
                    uploaded++
                },
                onFailure = { err ->
                    failed++
                    val msg = errorMessage(err)
                    errors.add(msg)
                    handleOutboxFailure(item, err, msg)
                    if (err is IOException || isRateLimited(err)) {
                        return SyncResult(uploaded, failed, errors)
                    }
                },
            )
        }
        // Covers scans with no append item. Successful appends above already marked their scans
        // synced, so they are not sent again here.
        for (docId in local.documentUuidsWithUnsyncedScans()) {
            if (shouldStopFlush(errors)) break
            val docResult = flushDocumentScans(docId)
            uploaded += docResult.uploaded
            failed += docResult.failed
            errors += docResult.errors
            if (docResult.stopped) {
                return SyncResult(uploaded, failed, errors)
            }
        }
        return SyncResult(uploaded, failed, errors)
    }

    /**
     * Failures here are ignored and leave the item in the outbox. createOnServerIfNeeded then gets
     * a second chance while the document is still pending or a create item remains.
     */
    private suspend fun flushDocumentCreates(documentUuid: String) {
        val createItems = local.peekOutbox().filter {
            it.type == TYPE_CREATE && it.documentUuid == documentUuid
        }
        for (createItem in createItems) {
            processOutboxItem(createItem).fold(
                onSuccess = { local.deleteOutbox(createItem.id) },
                onFailure = { },
            )
        }
        val doc = local.getEntity(documentUuid) ?: return
        if (!doc.pendingUpload && doc.serverSynced && !local.hasCreateOutbox(documentUuid)) {
            return
        }
        createOnServerIfNeeded(documentUuid)
    }

    /**
     * Sends all unsynced scans of the document in one request. With 5 scans, success gives
     * uploaded=5, while a failure gives failed=1 and one message, because the request is counted
     * rather than the scans.
     */
    private suspend fun flushDocumentScans(documentUuid: String): SyncResult {
        val unsynced = local.unsyncedScans(documentUuid)
        if (unsynced.isEmpty()) return SyncResult()
        var doc = local.getEntity(documentUuid)
        if (doc != null && (doc.pendingUpload || !doc.serverSynced)) {
            createOnServerIfNeeded(documentUuid)
        }
        // Re-read because createOnServerIfNeeded may have changed the flags. A document still not
        // on the server yields an empty result, not a failure.
        doc = local.getEntity(documentUuid)
        if (doc == null || doc.pendingUpload || !doc.serverSynced) {
            return SyncResult()
        }
        return runCatching {
            val response = apiProvider.deviceApi.appendCollectionScans(
                documentUuid,
                DorsarixAppendCollectionScansRequest(
                    unsynced.map {
                        DorsarixCollectionScanPayload(
                            barcode = it.barcode,
                            clientScanId = it.clientScanId,
                            scannedAt = Instant.ofEpochMilli(it.scannedAt).toString(),
                        )
                    },
                ),
            )
            // Scans are marked by clientScanId only after the server accepted them. The server's
            // revision and count then replace the local values.
            local.markScansSynced(documentUuid, unsynced.map { it.clientScanId })
            local.getEntity(documentUuid)?.let { existing ->
                local.saveDocument(
                    existing.copy(
                        serverSynced = true,
                        pendingUpload = false,
                        syncRevision = response.syncRevision,
                        scansCount = response.scansCount,
                        updatedAt = System.currentTimeMillis(),
                    ),
                )
            }
            SyncResult(uploaded = unsynced.size)
        }.getOrElse { err ->
            if (err is CancellationException) throw err
            SyncResult(
                failed = 1,
                errors = listOf(errorMessage(err)),
                stopped = err is IOException || isRateLimited(err),
            )
        }
    }

    /**
     * Uses the same skip condition as flushDocumentCreates. A missing or blank document in the
     * response leaves local state unchanged. On an HTTP error it tries to fetch the server copy by
     * client uuid. Other errors are dropped, and callers detect them through the entity flags.
     */
    private suspend fun createOnServerIfNeeded(documentUuid: String) {
        val entity = local.getEntity(documentUuid) ?: return
        if (!entity.pendingUpload && entity.serverSynced && !local.hasCreateOutbox(documentUuid)) {
            return
        }
        val formats = local.decodeFormats(entity.barcodeFormatsJson).toList()
        runCatching {
            apiProvider.deviceApi.createCollectionDocument(
                DorsarixCreateCollectionDocumentRequest(
                    clientUuid = documentUuid,
                    title = entity.title,
                    scanMode = entity.scanMode,
                    barcodeFormats = formats,
                ),
            )
        }.onSuccess { response ->
            val dto = response.document ?: return
            if (dto.uuid.isBlank()) return
            if (documentUuid != dto.uuid) {
                local.migrateDocumentUuid(documentUuid, dto.uuid)
            }
            local.mergeServerDocument(dto)
        }.onFailure { err ->
            if (err is HttpException) {
                adoptDocumentFromServer(documentUuid)
            }
        }
    }

    /**
     * Any failure, or a document with a blank uuid, is ignored. Only a usable server copy is
     * merged.
     */
    private suspend fun adoptDocumentFromServer(documentUuid: String) {
        runCatching { apiProvider.deviceApi.getCollectionDocument(documentUuid).document }
            .getOrNull()
            ?.takeIf { it.uuid.isNotBlank() }
            ?.let { local.mergeServerDocument(it) }
    }

    /**
     * Wraps the item's work in a Result. An unknown type becomes a failure with a localized
     * message, while cancellation escapes the Result.
     */
    private suspend fun processOutboxItem(item: CollectionOutboxEntity): Result<Unit> = runCatching {
        when (item.type) {
            TYPE_CREATE -> flushCreate(item)
            TYPE_APPEND -> flushAppend(item)
            else -> error(ResStr.s(R.string.collection_unknown_queue_type))
        }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * If creation throws but the server copy can be adopted and the entity ends up serverSynced,
     * the item counts as success and the caller deletes it.
     */
    private suspend fun flushCreate(item: CollectionOutboxEntity) {
        val payload = moshiAdapter.createFromJson(item.payloadJson)
            ?: error(ResStr.s(R.string.collection_empty_payload))
        val response = try {
            apiProvider.deviceApi.createCollectionDocument(
                DorsarixCreateCollectionDocumentRequest(
                    clientUuid = payload.clientUuid,
                    title = payload.title,
                    scanMode = payload.scanMode,
                    barcodeFormats = payload.barcodeFormats,
                ),
            )
        } catch (e: Throwable) {
            // Fall back to the server copy; fail only if the document is still not synced.
            adoptDocumentFromServer(payload.clientUuid)
            val entity = local.getEntity(payload.clientUuid)
            if (entity?.serverSynced == true) {
                return
            }
            throw e
        }
        // A response without a document fails the item, so it stays in the outbox for a later
        // flush.
        val document = response.document ?: error(ResStr.s(R.string.collection_document_not_created))
        if (payload.clientUuid != document.uuid) {
            local.migrateDocumentUuid(payload.clientUuid, document.uuid)
        }
        local.mergeServerDocument(document)
    }

    private suspend fun flushAppend(item: CollectionOutboxEntity) {
        val payload = moshiAdapter.appendFromJson(item.payloadJson)
            ?: error(ResStr.s(R.string.collection_empty_payload))
        // An empty scan list succeeds without any request, so the caller removes the item.
        if (payload.scans.isEmpty()) return
        val documentUuid = item.documentUuid
        val doc = local.getEntity(documentUuid)
        if (doc != null && (doc.pendingUpload || !doc.serverSynced)) {
            createOnServerIfNeeded(documentUuid)
        }
        val serverDoc = local.getEntity(documentUuid) ?: error(ResStr.s(R.string.common_document_not_found))
        // Unlike flushDocumentScans, a document not yet on the server is an error here, which
        // keeps the item queued and counts it as failed.
        if (serverDoc.pendingUpload || !serverDoc.serverSynced) {
            error(ResStr.s(R.string.collection_document_not_on_server_yet))
        }
        val response = apiProvider.deviceApi.appendCollectionScans(
            documentUuid,
            DorsarixAppendCollectionScansRequest(payload.scans),
        )
        local.markScansSynced(documentUuid, payload.scans.map { it.clientScanId })
        local.getEntity(documentUuid)?.let { existing ->
            local.saveDocument(
                existing.copy(
                    serverSynced = true,
                    pendingUpload = false,
                    syncRevision = response.syncRevision,
                    scansCount = response.scansCount,
                    updatedAt = System.currentTimeMillis(),
                ),
            )
        }
    }

    private suspend fun handleOutboxFailure(item: CollectionOutboxEntity, err: Throwable, msg: String) {
        // attempts is the value read when the outbox was peeked. A 404 on an item with attempts of
        // 2 or more drops it; with attempts of 1, failOutbox records the message for a retry.
        if (err is HttpException && err.code() == 404 && item.attempts >= 2) {
            local.deleteOutbox(item.id)
        } else {
            local.failOutbox(item.id, msg)
        }
    }

    // Stops once any recorded error looks like a rate-limit response.
    private fun shouldStopFlush(errors: List<String>): Boolean =
        errors.any { "429" in it || it.contains("Too Many", ignoreCase = true) }

    /**
     * This checks the real status code, while shouldStopFlush sees only text. errorMessage puts
     * the code into that text only when the body is empty, so a 429 with a body stops the flush
     * here, but is caught by text only if the body mentions 429 or Too Many.
     */
    private fun isRateLimited(e: Throwable): Boolean =
        e is HttpException && e.code() == 429

    private fun errorMessage(e: Throwable): String = when (e) {
        is HttpException -> {
            // Prefers the trimmed error body. A blank body falls back to the status, e.g. HTTP
            // 503.
            val body = e.response()?.errorBody()?.string()?.trim().orEmpty()
            body.ifEmpty { "HTTP ${e.code()}" }
        }
        else -> e.message ?: ResStr.s(R.string.error_generic)
    }

    /**
     * failed counts outbox items or scan requests, not individual scans. Only flushDocumentScans
     * sets stopped.
     */
    data class SyncResult(
        val uploaded: Int = 0,
        val failed: Int = 0,
        val errors: List<String> = emptyList(),
        val stopped: Boolean = false,
    )

    /**
     * Decoded from an outbox item's payloadJson and sent as-is in the create request.
     */
    data class CreateOutboxPayload(
        val clientUuid: String,
        val title: String?,
        val scanMode: String,
        val barcodeFormats: List<String>,
    )

    /**
     * Its scans already use the API payload type, so flushAppend sends them without conversion.
     */
    data class AppendOutboxPayload(
        val scans: List<DorsarixCollectionScanPayload>,
    )

    /**
     * flush filters the outbox by these values, so items with any other type are never processed
     * there.
     */
    companion object {
        const val TYPE_CREATE = "create"
        const val TYPE_APPEND = "append_scans"
    }
}
