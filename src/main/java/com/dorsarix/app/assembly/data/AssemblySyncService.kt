/*
 * Uploads locally recorded assembly scans to the device API in two passes: first the serialized
 * outbox entries, then each task's unsynced scan rows. Each successful append marks the sent scans
 * as synced by client scan id and merges the server's items, scanned total and sync revision into
 * the local store. Outcomes are tallied into a SyncResult, and an IOException ends the run early
 * with stopped set, leaving later work for a following call.
 */
package com.dorsarix.app.assembly.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.api.DorsarixAppendAssemblyScansRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyScanPayload
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException
import java.time.Instant
import kotlin.coroutines.cancellation.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.HttpException

@Singleton
class AssemblySyncService @Inject constructor(
    private val apiProvider: DorsarixApiProvider,
    private val local: AssemblyLocalStore,
) {
    /**
     * Element of an outbox entry's JSON; scannedAt is forwarded to the server as the stored
     * string, without conversion.
     */
    data class ScanPayload(
        val barcode: String,
        val clientScanId: String,
        val scannedAt: String? = null,
    )

    data class AppendOutboxPayload(
        val scans: List<ScanPayload> = emptyList(),
    )

    /**
     * Built once per singleton; the reflective Kotlin factory lets a JSON object without scans
     * decode to the empty-list default.
     */
    private val payloadAdapter = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter(AppendOutboxPayload::class.java)

    /**
     * The stopped flag is set only when an IOException ended the run before all work was tried.
     */
    data class SyncResult(
        val uploaded: Int = 0,
        val failed: Int = 0,
        val errors: List<String> = emptyList(),
        val stopped: Boolean = false,
    )

    suspend fun flush(): SyncResult {
        var uploaded = 0
        var failed = 0
        val errors = mutableListOf<String>()

        val items = local.peekOutbox()
        for (item in items) {
            val result = processOutboxItem(item)
            val err = result.exceptionOrNull()
            if (err == null) {
                // An outbox entry is deleted only after its upload succeeded, so a failed entry
                // stays queued and is retried by the next flush.
                local.deleteOutbox(item.id)
                uploaded++
            } else {
                failed++
                errors += errorMessage(err)
                // A network error stops the whole sync run.
                if (err is IOException) {
                    return SyncResult(uploaded, failed, errors, stopped = true)
                }
            }
        }

        /**
         * This pass is reached only if no outbox entry hit an IOException.
         */
        for (taskUuid in local.taskUuidsWithUnsyncedScans()) {
            val part = flushTaskScans(taskUuid)
            uploaded += part.uploaded
            failed += part.failed
            errors += part.errors
            if (part.stopped) {
                return SyncResult(uploaded, failed, errors, stopped = true)
            }
        }

        return SyncResult(uploaded, failed, errors)
    }

    suspend fun flushTask(taskUuid: String): SyncResult = flushTaskScans(taskUuid)

    /**
     * Sends every pending scan of one task in a single request; with nothing pending it returns an
     * all-zero result without calling the API.
     */
    private suspend fun flushTaskScans(taskUuid: String): SyncResult {
        val pending = local.unsyncedScans(taskUuid)
        if (pending.isEmpty()) return SyncResult()

        return runCatching {
            val device = apiProvider.deviceApi
            val response = device.appendAssemblyScans(
                uuid = taskUuid,
                body = DorsarixAppendAssemblyScansRequest(
                    scans = pending.map {
                        DorsarixAssemblyScanPayload(
                            barcode = it.barcode,
                            clientScanId = it.clientScanId,
                            scannedAt = Instant.ofEpochMilli(it.scannedAt).toString(),
                        )
                    },
                ),
            )
            // Marked synced so the next unsyncedScans call for this task no longer returns them.
            local.markScansSynced(pending.map { it.clientScanId })
            local.applyServerItems(
                taskUuid = taskUuid,
                items = response.items,
                scannedTotal = response.scannedTotal,
                syncRevision = response.syncRevision,
            )
            // Counts what the server reports as accepted, not what was sent: 5 pending and 3
            // accepted gives uploaded = 3.
            SyncResult(uploaded = response.accepted)
        }.getOrElse { err ->
            if (err is CancellationException) throw err
            // I/O errors and conflict/gateway responses are not counted as failures; I/O errors stop the sync.
            if (err is IOException ||
                (err is HttpException && err.code() in setOf(409, 502, 503))
            ) {
                // HTTP 409, 502 and 503 yield zero counts and no stop, so these scans stay
                // unsynced for a later attempt while other tasks continue.
                SyncResult(stopped = err is IOException)
            } else {
                SyncResult(failed = 1, errors = listOf(errorMessage(err)))
            }
        }
    }

    /**
     * Unlike the task pass, every HTTP error here counts as a failure; a null parse result becomes
     * a failure with a localized invalid-queue message.
     */
    private suspend fun processOutboxItem(item: AssemblyOutboxEntity): Result<Unit> {
        val payload = payloadAdapter.fromJson(item.payloadJson)
            ?: return Result.failure(IllegalStateException(ResStr.s(R.string.assembly_invalid_queue)))
        return runCatching {
            val device = apiProvider.deviceApi
            val response = device.appendAssemblyScans(
                uuid = item.taskUuid,
                body = DorsarixAppendAssemblyScansRequest(
                    scans = payload.scans.map {
                        DorsarixAssemblyScanPayload(
                            barcode = it.barcode,
                            clientScanId = it.clientScanId,
                            scannedAt = it.scannedAt,
                        )
                    },
                ),
            )
            local.markScansSynced(payload.scans.map { it.clientScanId })
            local.applyServerItems(
                taskUuid = item.taskUuid,
                items = response.items,
                scannedTotal = response.scannedTotal,
                syncRevision = response.syncRevision,
            )
        }.onFailure { if (it is CancellationException) throw it }
    }

    private fun errorMessage(err: Throwable): String {
        // HTTP failures are reported only by status code, e.g. "HTTP 500"; other errors with a
        // null or blank message fall back to the generic sync error string.
        if (err is HttpException) return "HTTP ${err.code()}"
        return err.message?.takeIf { it.isNotBlank() } ?: ResStr.s(R.string.assembly_sync_error)
    }
}
