/*
 * Connects assembly tasks and barcode scans to both the remote device API and the local store.
 * Reads ask the server first and fall back to local copies when the request fails. Finish, reopen
 * and clear calls go to the server and then merge the returned task locally, turning every error
 * into a failed Result. Scans are written locally before the append request; depending on the
 * failure they are queued in the outbox or undone. Bulk resending is left to the sync service.
 */
package com.dorsarix.app.assembly.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.assembly.AssemblyTaskStatus
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.api.DorsarixAppendAssemblyScansRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyItemDto
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyScanPayload
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyTaskDto
import com.dorsarix.app.dorsarix.data.api.DorsarixDeviceApi
import com.dorsarix.app.dorsarix.data.api.DorsarixUpdateAssemblyTaskRequest
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.time.Instant
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 업로드는 append 전용 + 로컬 아웃박스 + 서버 syncRevision 병합으로 동작합니다.
 */
@Singleton
class AssemblyRepository @Inject constructor(
    private val apiProvider: DorsarixApiProvider,
    private val local: AssemblyLocalStore,
    private val sync: AssemblySyncService,
    private val deviceEventReporter: DeviceEventReporter,
) {

    /**
     * Turns an append payload into the JSON string stored in an outbox row; the singleton builds
     * it once.
     */
    private val outboxAdapter = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter(AssemblySyncService.AppendOutboxPayload::class.java)

    /**
     * pendingSync is the local store's pending scan count for the same task uuid, read when the
     * details are built.
     */
    data class TaskDetails(
        val task: DorsarixAssemblyTaskDto,
        val pendingSync: Int,
    )

    sealed class ScanResult {
        // offline is true only when the scan was queued instead of confirmed by the server. item
        // can be null when the server response has no row with the scanned item's id.
        data class Accepted(
            val item: DorsarixAssemblyItemDto?,
            val scannedTotal: Int,
            val pendingSync: Int,
            val offline: Boolean = false,
            val statusMessage: String? = null,
        ) : ScanResult()

        data class Rejected(val message: String) : ScanResult()
    }

    /**
     * True when the outbox has rows or any task still has scan rows not marked synced.
     */
    suspend fun hasPendingSync(): Boolean =
        local.pendingOutboxCount() > 0 || local.taskUuidsWithUnsyncedScans().isNotEmpty()

    /**
     * When nothing is pending, this returns an empty SyncResult without calling flush.
     */
    suspend fun syncPending(): AssemblySyncService.SyncResult =
        if (!hasPendingSync()) AssemblySyncService.SyncResult() else sync.flush()

    suspend fun syncTask(taskUuid: String): AssemblySyncService.SyncResult =
        sync.flushTask(taskUuid)

    /**
     * The request is wrapped in runCatching so a failure can fall back to the local list instead
     * of throwing at once.
     */
    suspend fun listTasks(): List<DorsarixAssemblyTaskDto> {
        val result = runCatching {
            apiProvider.deviceApi.listAssemblyTasks().data
        }
        val remote = result.getOrNull().orEmpty()

        // On success the server list is merged into the local store, and it is returned with
        // blank-uuid entries removed.
        if (result.isSuccess) {
            local.mergeServerTasks(remote)
            return remote.filter { it.uuid.isNotBlank() }
        }
        // On failure remote is empty, so merged holds only the non-blank local tasks. The error is
        // rethrown only when there is nothing local to show.
        val merged = mergeLists(remote, local.listTasks())
        val error = result.exceptionOrNull()
        if (error != null && merged.isEmpty()) throw error
        return merged
    }

    /**
     * A missing task, a blank uuid or a 404 purges the local copy and returns null. Any other HTTP
     * or non-HTTP exception, including one from the local merge, returns the local copy instead.
     */
    suspend fun getTask(uuid: String): TaskDetails? {
        if (uuid.isBlank()) return null
        return try {
            val remote = apiProvider.deviceApi.getAssemblyTask(uuid).task
            if (remote != null && remote.uuid.isNotBlank()) {
                local.mergeServerTask(remote)
                buildDetails(uuid, remote)
            } else {
                local.purgeTask(uuid)
                null
            }
        } catch (e: HttpException) {
            when (e.code()) {
                404 -> {
                    local.purgeTask(uuid)
                    null
                }
                else -> buildDetails(uuid, local.getTask(uuid))
            }
        } catch (e: Exception) {
            buildDetails(uuid, local.getTask(uuid))
        }
    }

    /**
     * Uses the local copy only when it already has items, because recordScan matches barcodes
     * against those items. Otherwise it goes through getTask.
     */
    suspend fun loadTaskForScan(uuid: String): TaskDetails? {
        val localTask = local.getTask(uuid, includeItems = true)
        if (localTask?.items?.isNotEmpty() == true) {
            return buildDetails(uuid, localTask)
        }
        return getTask(uuid)
    }

    suspend fun finishTask(taskUuid: String): Result<DorsarixAssemblyTaskDto> =
        mutateTask(taskUuid) { api, uuid -> api.finishAssemblyTask(uuid).task }

    suspend fun reopenTask(taskUuid: String): Result<DorsarixAssemblyTaskDto> =
        mutateTask(taskUuid) { api, uuid -> api.reopenAssemblyTask(uuid).task }

    /**
     * After the server clears the scans, local scan rows are cleared before the returned task is
     * merged.
     */
    suspend fun clearScans(taskUuid: String): Result<DorsarixAssemblyTaskDto> {
        if (taskUuid.isBlank()) {
            return Result.failure(IllegalStateException(ResStr.s(R.string.assembly_task_not_selected)))
        }
        return try {
            val task = apiProvider.deviceApi.clearAssemblyTaskScans(taskUuid).task
            if (task == null || task.uuid.isBlank()) {
                return Result.failure(IllegalStateException(ResStr.s(R.string.common_task_not_found)))
            }
            local.clearScansLocal(taskUuid)
            mergeServerTaskSafe(task)
            Result.success(task)
        } catch (e: Exception) {
            Result.failure(IllegalStateException(apiErrorMessage(e) ?: e.message.orEmpty()))
        }
    }

    /**
     * Shared by finishTask and reopenTask. A blank uuid fails before any request. Every exception,
     * including a wrapped local merge failure, becomes an IllegalStateException carrying the API
     * message or the exception text.
     */
    private suspend fun mutateTask(
        taskUuid: String,
        call: suspend (DorsarixDeviceApi, String) -> DorsarixAssemblyTaskDto?,
    ): Result<DorsarixAssemblyTaskDto> {
        if (taskUuid.isBlank()) {
            return Result.failure(IllegalStateException(ResStr.s(R.string.assembly_task_not_selected)))
        }
        return try {
            val task = call(apiProvider.deviceApi, taskUuid)
            if (task == null || task.uuid.isBlank()) {
                return Result.failure(IllegalStateException(ResStr.s(R.string.common_task_not_found)))
            }
            mergeServerTaskSafe(task)
            Result.success(task)
        } catch (e: Exception) {
            Result.failure(IllegalStateException(apiErrorMessage(e) ?: e.message.orEmpty()))
        }
    }

    /**
     * Wraps a local merge failure in a localized message and keeps it as the cause. Callers catch
     * it and pass its message to the failed Result.
     */
    private suspend fun mergeServerTaskSafe(task: DorsarixAssemblyTaskDto) {
        try {
            local.mergeServerTask(task)
        } catch (e: Exception) {
            throw IllegalStateException(
                ResStr.s(R.string.assembly_update_local_failed, e.message ?: ""),
                e,
            )
        }
    }

    /**
     * The mode is saved locally first. An IOException counts as success, so offline changes stay
     * local, and an HTTP error fails the Result while the local value remains.
     */
    suspend fun updateScanMode(taskUuid: String, scanMode: String): Result<Unit> {
        local.saveScanMode(taskUuid, scanMode)
        return try {
            apiProvider.deviceApi.updateAssemblyTask(
                taskUuid,
                DorsarixUpdateAssemblyTaskRequest(scanMode = scanMode),
            )
            Result.success(Unit)
        } catch (e: Exception) {
            when (e) {
                is IOException -> Result.success(Unit)
                is HttpException -> Result.failure(
                    IllegalStateException(apiErrorMessage(e) ?: "HTTP ${e.code()}"),
                )
                else -> Result.failure(e)
            }
        }
    }

    /**
     * The scan is written locally (counts and a pending row) before any network call, so it
     * survives a failed request. A 429 or a non-retryable error undoes the local count, takes the
     * pending row out of the next sync and returns Rejected without enqueuing anything to the outbox.
     */
    suspend fun recordScan(taskUuid: String, barcode: String): ScanResult {
        val details = local.getTask(taskUuid, includeItems = true)
            ?: return ScanResult.Rejected(ResStr.s(R.string.assembly_task_not_found_refresh))

        if (AssemblyTaskStatus.isFinished(details.status)) {
            return ScanResult.Rejected(ResStr.s(R.string.assembly_task_finished_reopen))
        }

        val trimmed = barcode.trim()
        if (trimmed.isEmpty()) {
            return ScanResult.Rejected(ResStr.s(R.string.common_enter_barcode))
        }

        // Both sides are upper-cased with whitespace removed. For example, " ab 12" trims to "ab
        // 12" and normalizes to "AB12", which matches an item barcode "ab12". The first matching
        // item wins.
        val normalized = normalizeBarcode(trimmed)
        val item = details.items.orEmpty().firstOrNull { normalizeBarcode(it.barcode) == normalized }
            ?: return ScanResult.Rejected(ResStr.s(R.string.assembly_barcode_not_in_task, trimmed))

        // The same id goes into the pending row, the request and any outbox entry, so
        // markScansSynced can refer to this one scan.
        val clientScanId = UUID.randomUUID().toString()
        val scanMs = System.currentTimeMillis()
        // Example: an item at 3 of 5 in a task with 10 scans becomes 4, and the task total becomes
        // 11.
        val newItemQty = item.scannedQuantity + 1
        val newTaskTotal = details.scannedTotal + 1

        local.applyLocalScan(taskUuid, item.id, newItemQty, newTaskTotal)
        local.insertPendingScan(taskUuid, trimmed, clientScanId, scanMs)

        val scanPayload = DorsarixAssemblyScanPayload(
            barcode = trimmed,
            clientScanId = clientScanId,
            scannedAt = Instant.ofEpochMilli(scanMs).toString(),
        )

        try {
            val response = apiProvider.deviceApi.appendAssemblyScans(
                taskUuid,
                DorsarixAppendAssemblyScansRequest(scans = listOf(scanPayload)),
            )
            // On success the pending row is marked synced, and the server's items, total and
            // syncRevision replace the local increment.
            local.markScansSynced(listOf(clientScanId))
            local.applyServerItems(
                taskUuid,
                items = response.items,
                scannedTotal = response.scannedTotal,
                syncRevision = response.syncRevision,
            )
            val updated = response.items.firstOrNull { it.id == item.id }
            return ScanResult.Accepted(
                item = updated,
                scannedTotal = response.scannedTotal,
                pendingSync = local.pendingCount(taskUuid),
                statusMessage = response.errors.firstOrNull(),
            )
        } catch (e: Exception) {
            if (e is HttpException && e.code() == 429) {
                // The restore writes the counts read before this scan, not a decrement.
                local.applyLocalScan(taskUuid, item.id, item.scannedQuantity, details.scannedTotal)
                local.markScansSynced(listOf(clientScanId))
                val msg = apiErrorMessage(e) ?: ResStr.s(R.string.common_too_many_requests_short)
                return ScanResult.Rejected(msg)
            }
            // A network error or a transient server error goes to the outbox, to be sent again later.
            val shouldOutbox = e is IOException ||
                (e is HttpException && e.code() in setOf(409, 502, 503))
            if (shouldOutbox) {
                val payload = AssemblySyncService.AppendOutboxPayload(
                    scans = listOf(
                        AssemblySyncService.ScanPayload(
                            barcode = trimmed,
                            clientScanId = clientScanId,
                            scannedAt = scanPayload.scannedAt,
                        ),
                    ),
                )
                // "{}" is stored if the adapter returns null.
                local.enqueueOutbox(taskUuid, outboxAdapter.toJson(payload) ?: "{}")
            } else {
                local.applyLocalScan(taskUuid, item.id, item.scannedQuantity, details.scannedTotal)
                local.markScansSynced(listOf(clientScanId))
                // Only errors that are neither retried nor rate-limited are reported as device
                // events.
                deviceEventReporter.report(e.message ?: "", module = "assembly")
                return ScanResult.Rejected(apiErrorMessage(e) ?: e.message.orEmpty())
            }
        }

        // Reached only after an outbox enqueue. The result is built from the local increment, so
        // progress reads "4/5" and complete is false while 4 is below the target of 5.
        val pending = local.pendingCount(taskUuid)
        val updatedItem = item.copy(
            scannedQuantity = newItemQty,
            progress = "$newItemQty/${item.targetQuantity}",
            complete = newItemQty >= item.targetQuantity,
        )
        return ScanResult.Accepted(
            item = updatedItem,
            scannedTotal = newTaskTotal,
            pendingSync = pending,
            offline = true,
            statusMessage = ResStr.s(R.string.common_saved_offline),
        )
    }

    /**
     * A null task gives null, so callers can pass a local lookup that found nothing.
     */
    private suspend fun buildDetails(uuid: String, task: DorsarixAssemblyTaskDto?): TaskDetails? {
        val t = task ?: return null
        return TaskDetails(task = t, pendingSync = local.pendingCount(uuid))
    }

    /**
     * Server entries come first and win on equal uuids. Local entries only add uuids the server
     * did not return, blank uuids are dropped, and the linked map keeps insertion order.
     */
    private fun mergeLists(
        remote: List<DorsarixAssemblyTaskDto>,
        local: List<DorsarixAssemblyTaskDto>,
    ): List<DorsarixAssemblyTaskDto> {
        val map = linkedMapOf<String, DorsarixAssemblyTaskDto>()
        remote.filter { it.uuid.isNotBlank() }.forEach { map[it.uuid] = it }
        local.filter { it.uuid.isNotBlank() && !map.containsKey(it.uuid) }.forEach { map[it.uuid] = it }
        return map.values.toList()
    }

    private fun normalizeBarcode(code: String): String =
        code.uppercase().replace("\\s".toRegex(), "")

    /**
     * A non-HTTP exception gives its own message. An empty error body gives the localized server
     * error with the status code. A JSON body gives its trimmed message field, so {"message":"
     * Busy "} yields "Busy". A body that is not JSON, or has an empty message, is returned as it
     * is.
     */
    private fun apiErrorMessage(e: Exception): String? {
        if (e !is HttpException) return e.message
        val raw = e.response()?.errorBody()?.string().orEmpty().trim()
        if (raw.isEmpty()) return ResStr.s(R.string.common_server_error, e.code())
        return try {
            val json = JSONObject(raw)
            json.optString("message").trim().ifEmpty { raw }
        } catch (e2: Exception) {
            raw
        }
    }
}
