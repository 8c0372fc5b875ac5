/*
 * Uploads the locally queued assembly operations of one supply order to the server and merges each
 * server reply back into the local store. flush first compacts the outbox. If the local assembly
 * is in progress and incremental or snapshot entries are pending, it pushes the whole local state
 * in one request. It then replays the remaining entries in queue order through processItem, where
 * each type maps to one API call. Network errors and HTTP 409 or 422 end the run early; any other
 * failure is recorded on its entry and the loop goes on.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyOutboxEntity
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyScanRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyStateRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonDeleteBoxRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonRemoveBoxItemRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyDetailResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class OzonAssemblySyncService @Inject constructor(
    private val apiProvider: DorsarixApiProvider,
    private val local: OzonAssemblyLocalStore,
) {

    /**
     * Summary of one flush run: uploaded counts successful pushes, with the snapshot push counting
     * as one. errors keeps messages in the order they occurred. stopped is true only when the run
     * ended early on an IOException or an HTTP 409 or 422.
     */
    data class SyncResult(
        val uploaded: Int = 0,
        val failed: Int = 0,
        val errors: List<String> = emptyList(),
        val stopped: Boolean = false,
    )

    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection. The
     * three adapters decode payloadJson for the scan, box and remove_item entry types, and
     * errorMessage reuses the same instance.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val scanAdapter = moshi.adapter(OzonOutboxScanPayload::class.java)
    private val boxAdapter = moshi.adapter(OzonOutboxBoxPayload::class.java)
    private val removeAdapter = moshi.adapter(OzonOutboxRemoveItemPayload::class.java)

    suspend fun flush(supplyOrderId: Long): SyncResult {
        var uploaded = 0
        var failed = 0
        val errors = mutableListOf<String>()
        /**
         * Compaction runs before anything is read, so the detail and the outbox peeks below see
         * the compacted queue.
         */
        local.compactOutboxIfNeeded(supplyOrderId)
        val snapshot = local.getDetail(supplyOrderId)
        /**
         * True when at least one pending entry is of an incremental type or is itself a snapshot,
         * meaning there is local state the server may not have yet.
         */
        val hasIncremental = local.peekOutbox(supplyOrderId).any {
            it.type in OzonAssemblyOutboxTypes.incrementalTypes || it.type == "snapshot"
        }
        // Pending changes of an in-progress assembly are first pushed as one full state snapshot.
        if (snapshot != null && snapshot.assembly?.status == "in_progress" && hasIncremental) {
            // On success, the cleared entries are covered by the pushed state, so they are not
            // replayed below. On failure nothing is deleted or marked failed. Errors other than
            // the stopping ones fall through, so the queue is still replayed entry by entry.
            pushSnapshot(supplyOrderId, snapshot).fold(
                onSuccess = {
                    local.clearIncrementalOutbox(supplyOrderId)
                    local.deleteSnapshotOutbox(supplyOrderId)
                    uploaded++
                },
                onFailure = { err ->
                    failed++
                    val msg = errorMessage(err)
                    errors.add(msg)
                    if (err is IOException) {
                        // An IOException is taken as lost connectivity, so no further requests are
                        // attempted in this run.
                        return SyncResult(uploaded = uploaded, failed = failed, errors = errors, stopped = true)
                    }
                    if (err is HttpException && err.code() in setOf(422, 409)) {
                        // A 409 or 422 from the server also ends the run, leaving the rest of the
                        // queue untouched for a later flush.
                        return SyncResult(uploaded = uploaded, failed = failed, errors = errors, stopped = true)
                    }
                },
            )
        }
        /**
         * The outbox is read again here so that entries cleared by a successful snapshot push are
         * not sent twice.
         */
        for (item in local.peekOutbox(supplyOrderId)) {
            // A successful entry is deleted. A failed one stays in the queue with its error
            // message recorded, so it is retried on a later flush.
            processItem(item).fold(
                onSuccess = {
                    local.deleteOutbox(item.id)
                    uploaded++
                },
                onFailure = { err ->
                    failed++
                    val msg = errorMessage(err)
                    errors.add(msg)
                    local.failOutbox(item.id, msg)
                    if (err is IOException) {
                        return SyncResult(
                            uploaded = uploaded,
                            failed = failed,
                            errors = errors,
                            stopped = true,
                        )
                    }
                    if (err is HttpException && err.code() in setOf(422, 409)) {
                        return SyncResult(
                            uploaded = uploaded,
                            failed = failed,
                            errors = errors,
                            stopped = true,
                        )
                    }
                },
            )
        }
        /**
         * stopped is false even when some entries failed, as long as no stopping error was hit.
         */
        return SyncResult(uploaded = uploaded, failed = failed, errors = errors, stopped = false)
    }

    /**
     * The state is re-read from the store rather than taken from the argument, then sanitized. If
     * there is no assembly or no boxes, it returns success without any request, and flush still
     * counts that as uploaded and clears the outbox entries.
     */
    private suspend fun pushSnapshot(
        supplyOrderId: Long,
        detail: DorsarixOzonSupplyDetailResponse,
    ): Result<Unit> = runCatching {
        val current = local.getDetail(supplyOrderId)
            ?: error(ResStr.s(R.string.ozon_local_assembly_not_found))
        val normalized = OzonLocalAssemblyEngine.sanitizeForSync(current)
        val assembly = normalized.assembly ?: return@runCatching
        val boxes = assembly.boxes.orEmpty()
        if (boxes.isEmpty()) return@runCatching
        // The sanitized state is saved before the request, so the local copy matches what is sent
        // even if the call fails.
        local.saveDetail(normalized)
        // currentBox is raised to at least 1, so a stored 0 is sent as 1.
        val response = apiProvider.marketplaceApi.syncOzonAssemblyState(
            supplyOrderId,
            DorsarixOzonAssemblyStateRequest(
                assembly.currentBox.coerceAtLeast(1),
                boxes,
            ),
        )
        local.mergeFromAction(supplyOrderId, response)
        // Explicit Unit makes the block's result Unit regardless of what mergeFromAction returns.
        Unit
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Any exception but cancellation, including a payload that fromJson returns as null, comes back
     * as a failed Result instead of escaping flush.
     */
    private suspend fun processItem(item: OzonAssemblyOutboxEntity): Result<Unit> = runCatching {
        // Dispatch is on the stored type string. Most branches merge the server's response into
        // the local detail through mergeFromAction.
        when (item.type) {
            "scan" -> {
                // A null payload from Moshi becomes an error. A marking that is blank after
                // trimming, such as "  ", is sent as null.
                val payload = scanAdapter.fromJson(item.payloadJson) ?: error(ResStr.s(R.string.ozon_invalid_queue))
                val response = apiProvider.marketplaceApi.scanOzonAssembly(
                    item.supplyOrderId,
                    DorsarixOzonAssemblyScanRequest(
                        payload.barcode,
                        payload.marking?.trim()?.takeIf { it.isNotEmpty() },
                    ),
                )
                local.mergeFromAction(item.supplyOrderId, response)
            }
            "snapshot" -> {
                val detail = local.getDetail(item.supplyOrderId) ?: error(ResStr.s(R.string.ozon_local_assembly_not_found))
                // getOrThrow rethrows a failed push inside this runCatching, so the entry is
                // failed like any other.
                pushSnapshot(item.supplyOrderId, detail).getOrThrow()
            }
            "add_box" -> {
                val response = apiProvider.marketplaceApi.addOzonAssemblyBox(item.supplyOrderId)
                local.mergeFromAction(item.supplyOrderId, response)
            }
            "select_box" -> {
                // select_box, clear_box and delete_box all send the box number in the same request
                // type.
                val payload = boxAdapter.fromJson(item.payloadJson) ?: error(ResStr.s(R.string.ozon_invalid_queue))
                val response = apiProvider.marketplaceApi.selectOzonAssemblyBox(
                    item.supplyOrderId,
                    DorsarixOzonDeleteBoxRequest(payload.box),
                )
                local.mergeFromAction(item.supplyOrderId, response)
            }
            "clear_box" -> {
                val payload = boxAdapter.fromJson(item.payloadJson) ?: error(ResStr.s(R.string.ozon_invalid_queue))
                val response = apiProvider.marketplaceApi.clearOzonAssemblyBox(
                    item.supplyOrderId,
                    DorsarixOzonDeleteBoxRequest(payload.box),
                )
                local.mergeFromAction(item.supplyOrderId, response)
            }
            "delete_box" -> {
                val payload = boxAdapter.fromJson(item.payloadJson) ?: error(ResStr.s(R.string.ozon_invalid_queue))
                val response = apiProvider.marketplaceApi.deleteOzonAssemblyBox(
                    item.supplyOrderId,
                    DorsarixOzonDeleteBoxRequest(payload.box),
                )
                local.mergeFromAction(item.supplyOrderId, response)
            }
            "remove_item" -> {
                val payload = removeAdapter.fromJson(item.payloadJson) ?: error(ResStr.s(R.string.ozon_invalid_queue))
                val response = apiProvider.marketplaceApi.removeOzonAssemblyBoxItem(
                    item.supplyOrderId,
                    DorsarixOzonRemoveBoxItemRequest(payload.itemKey),
                )
                local.mergeFromAction(item.supplyOrderId, response)
            }
            "finish" -> {
                // The finish reply is not merged through mergeFromAction. Only the assembly is
                // replaced, and the existing stats are kept when the reply has none. If there is
                // no local detail, nothing is saved.
                val response = apiProvider.marketplaceApi.finishOzonAssembly(item.supplyOrderId)
                val detail = local.getDetail(item.supplyOrderId)
                if (detail != null) {
                    local.saveDetail(
                        detail.copy(
                            assembly = response.assembly,
                            stats = response.stats ?: detail.stats,
                        ),
                    )
                }
            }
            else -> error(ResStr.s(R.string.ozon_unknown_operation, item.type))
        }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * For HTTP errors the body is parsed as a JSON object and its "message" field is used. If the
     * body is empty, unparsable, has no message or the message is blank, the result falls back to
     * the status, e.g. "HTTP 422". Other errors use their own message or a generic text.
     */
    private fun errorMessage(throwable: Throwable): String {
        if (throwable is HttpException) {
            // Reading the error body consumes it, so this is done once and the raw text is kept.
            val raw = throwable.response()?.errorBody()?.string().orEmpty()
            return runCatching {
                val map = moshi.adapter(Map::class.java).fromJson(raw)
                map?.get("message")?.toString()
            }.getOrNull()?.takeIf { it.isNotBlank() }
                ?: "HTTP ${throwable.code()}"
        }
        return throwable.message?.takeIf { it.isNotBlank() } ?: ResStr.s(R.string.ozon_sync_error_generic)
    }
}
