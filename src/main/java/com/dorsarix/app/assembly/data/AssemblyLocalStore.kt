/*
 * Keeps a local copy of assembly tasks, their items, pending scans and an outbox of payloads
 * through AssemblyDao, and converts stored entities to the API DTOs. The server-merge methods keep
 * the larger of the server and local values for scanned counts and sync revisions. Local scans are
 * kept as pending rows and outbox payloads, and pendingCount adds both counts. Item ids come from
 * resolveItemId, so each id is unique within one merge even when the server sends zero, negative
 * or repeated ids.
 */
package com.dorsarix.app.assembly.data

import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyItemDto
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyTaskDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AssemblyLocalStore @Inject constructor(
    private val dao: AssemblyDao,
) {
    /**
     * Items are never loaded here: each returned task has a null items list.
     */
    suspend fun listTasks(): List<DorsarixAssemblyTaskDto> = dao.listTasks().map { it.toDto(includeItems = false) }

    suspend fun getTask(uuid: String, includeItems: Boolean = true): DorsarixAssemblyTaskDto? =
        dao.getTask(uuid)?.toDto(includeItems = includeItems)

    suspend fun getEntity(uuid: String): AssemblyTaskEntity? = dao.getTask(uuid)

    suspend fun listItems(uuid: String): List<DorsarixAssemblyItemDto> =
        dao.listItems(uuid).map { it.toItemDto() }

    suspend fun mergeServerTasks(remote: List<DorsarixAssemblyTaskDto>) {
        // Tasks with a blank uuid are dropped before both the upsert and the purge comparison.
        val validTasks = remote.filter { it.uuid.isNotBlank() }
        val stored = dao.listTasks().associateBy { it.uuid }
        // The purge below still runs when the list is empty, so an empty or all-blank remote list
        // purges every stored task.
        if (validTasks.isNotEmpty()) {
            dao.upsertTasks(validTasks.map { task ->
                val local = stored[task.uuid]
                AssemblyTaskEntity(
                    uuid = task.uuid,
                    title = task.title,
                    scanMode = task.scanMode ?: "fast",
                    status = task.status ?: "active",
                    itemsCount = task.itemsCount,
                    scannedTotal = local?.let { maxOf(task.scannedTotal, it.scannedTotal) } ?: task.scannedTotal,
                    syncRevision = local?.let { maxOf(task.syncRevision, it.syncRevision) } ?: task.syncRevision,
                    updatedAt = parseUpdatedAt(task.updatedAt),
                )
            })
        }
        // Any stored task whose uuid is missing from the remote list loses all its local data
        // through purgeTask.
        val remoteUuids = validTasks.map { it.uuid }.toSet()
        val localUuids = stored.keys
        localUuids.filterNot { remoteUuids.contains(it) }.forEach { purgeTask(it) }
    }

    /** Удаляет все локальные данные по задаче. */
    suspend fun purgeTask(uuid: String) {
        if (uuid.isBlank()) return
        dao.purgeTask(uuid)
    }

    suspend fun mergeServerTask(task: DorsarixAssemblyTaskDto) {
        // The previous row is read before the overwrite below, so its total and revision can still
        // take part in the maximum later.
        val prev = dao.getTask(task.uuid)
        dao.upsertTask(
            AssemblyTaskEntity(
                uuid = task.uuid,
                title = task.title,
                scanMode = task.scanMode ?: "fast",
                status = task.status ?: "active",
                itemsCount = task.itemsCount,
                scannedTotal = task.scannedTotal,
                syncRevision = task.syncRevision,
                updatedAt = parseUpdatedAt(task.updatedAt),
            )
        )
        val incomingItems = task.items.orEmpty()
        // With a null or empty item list, stored items are left untouched.
        if (incomingItems.isNotEmpty()) {
            val existing = dao.listItems(task.uuid).associateBy { it.id }
            val usedIds = mutableSetOf<Long>()
            val entities = incomingItems.mapIndexed { index, item ->
                val id = resolveItemId(item.id, task.uuid, index, usedIds)
                // The lookup tries the resolved id first, then the raw server id.
                val prevScanned = existing[id]?.scannedQuantity ?: existing[item.id]?.scannedQuantity
                AssemblyItemEntity(
                    id = id,
                    taskUuid = task.uuid,
                    position = index,
                    barcode = item.barcode,
                    sku = item.sku,
                    name = item.name,
                    targetQuantity = item.targetQuantity,
                    scannedQuantity = prevScanned?.let { maxOf(item.scannedQuantity, it) } ?: item.scannedQuantity,
                )
            }
            dao.replaceTaskItems(task.uuid, entities)
        }
        // This reads the items after the replacement. Example: server total 4, previous total 6
        // and item sum 7 give 7.
        val prevItemsScanned = dao.listItems(task.uuid).sumOf { it.scannedQuantity }
        val effectiveTotal = maxOf(task.scannedTotal, prev?.scannedTotal ?: 0, prevItemsScanned)
        dao.getTask(task.uuid)?.let { entity ->
            dao.upsertTask(
                entity.copy(
                    scannedTotal = effectiveTotal,
                    syncRevision = maxOf(task.syncRevision, prev?.syncRevision ?: entity.syncRevision),
                )
            )
        }
    }

    suspend fun saveScanMode(uuid: String, scanMode: String) {
        // Nothing happens if the task is not stored.
        dao.getTask(uuid)?.let { dao.upsertTask(it.copy(scanMode = scanMode)) }
    }

    suspend fun saveTaskStatus(uuid: String, status: String, syncRevision: Long, scannedTotal: Int) {
        // All three values are written as given, with no maximum against stored values.
        dao.getTask(uuid)?.let { dao.upsertTask(it.copy(status = status, syncRevision = syncRevision, scannedTotal = scannedTotal)) }
    }

    suspend fun clearScansLocal(taskUuid: String) {
        // Pending scans, outbox rows, item quantities and the task total are all cleared for this
        // task only.
        dao.deletePendingScansForTask(taskUuid)
        dao.deleteOutboxForTask(taskUuid)
        dao.resetItemQuantities(taskUuid)
        dao.getTask(taskUuid)?.let { dao.upsertTask(it.copy(scannedTotal = 0)) }
    }

    suspend fun applyLocalScan(taskUuid: String, itemId: Long, newQty: Int, scannedTotal: Int) {
        // The item is updated by id alone. The task total comes from the caller and is not
        // recomputed from the items.
        dao.updateItemScannedQuantity(itemId, newQty)
        dao.getTask(taskUuid)?.let { dao.upsertTask(it.copy(scannedTotal = scannedTotal)) }
    }

    suspend fun applyServerItems(taskUuid: String, items: List<DorsarixAssemblyItemDto>, scannedTotal: Int, syncRevision: Long) {
        val current = dao.listItems(taskUuid).associateBy { it.id }
        val usedIds = mutableSetOf<Long>()
        // Every item of the task is replaced, even when the list is empty.
        dao.replaceTaskItems(
            taskUuid,
            items.mapIndexed { index, item ->
                val id = resolveItemId(item.id, taskUuid, index, usedIds)
                val local = current[id] ?: current[item.id]
                AssemblyItemEntity(
                    id = id,
                    taskUuid = taskUuid,
                    position = index,
                    barcode = item.barcode,
                    sku = item.sku,
                    name = item.name,
                    targetQuantity = item.targetQuantity,
                    // Не теряем более высокий локальный счёт.
                    scannedQuantity = local?.let { maxOf(item.scannedQuantity, it.scannedQuantity) } ?: item.scannedQuantity,
                )
            },
        )
        val sumFromItems = dao.listItems(taskUuid).sumOf { it.scannedQuantity }
        // Example: a server total of 10 with items summing to 12 stores 12. The revision is never
        // lowered.
        val effectiveTotal = maxOf(scannedTotal, sumFromItems)
        dao.getTask(taskUuid)?.let { dao.upsertTask(it.copy(scannedTotal = effectiveTotal, syncRevision = maxOf(syncRevision, it.syncRevision))) }
    }

    suspend fun insertPendingScan(taskUuid: String, barcode: String, clientScanId: String, scannedAt: Long) {
        // A new scan is always stored as unsynced.
        dao.insertPendingScan(
            AssemblyPendingScanEntity(
                clientScanId = clientScanId,
                taskUuid = taskUuid,
                barcode = barcode,
                scannedAt = scannedAt,
                synced = false,
            )
        )
    }

    suspend fun unsyncedScans(taskUuid: String): List<AssemblyPendingScanEntity> = dao.unsyncedScans(taskUuid)

    suspend fun markScansSynced(ids: List<String>) {
        // An empty id list skips the DAO call.
        if (ids.isNotEmpty()) dao.markScansSynced(ids)
    }

    suspend fun taskUuidsWithUnsyncedScans(): List<String> = dao.taskUuidsWithUnsyncedScans()

    suspend fun pendingCount(taskUuid: String): Int =
        dao.unsyncedScanCount(taskUuid) + dao.outboxCountForTask(taskUuid)

    suspend fun pendingOutboxCount(): Int = dao.outboxCount()

    suspend fun enqueueOutbox(taskUuid: String, payloadJson: String) {
        // A new outbox row starts with zero attempts, no error and the current time.
        dao.insertOutbox(
            AssemblyOutboxEntity(
                taskUuid = taskUuid,
                payloadJson = payloadJson,
                createdAt = System.currentTimeMillis(),
                attempts = 0,
                lastError = null,
            )
        )
    }

    suspend fun peekOutbox(): List<AssemblyOutboxEntity> = dao.peekOutbox()

    suspend fun deleteOutbox(id: Long) {
        dao.deleteOutbox(id)
    }

    private suspend fun AssemblyTaskEntity.toDto(includeItems: Boolean): DorsarixAssemblyTaskDto {
        // When includeItems is false, items is null rather than an empty list. When it is true,
        // one item query runs per task.
        val itemsDto = if (includeItems) dao.listItems(uuid).map { it.toItemDto() } else null
        return DorsarixAssemblyTaskDto(
            uuid = uuid,
            title = title,
            scanMode = scanMode,
            status = status,
            itemsCount = itemsCount,
            scannedTotal = scannedTotal,
            syncRevision = syncRevision,
            updatedAt = updatedAt.toString(),
            items = itemsDto,
        )
    }

    private fun AssemblyItemEntity.toItemDto(): DorsarixAssemblyItemDto = DorsarixAssemblyItemDto(
        id = id,
        barcode = barcode,
        sku = sku,
        name = name,
        targetQuantity = targetQuantity,
        scannedQuantity = scannedQuantity,
        progress = "$scannedQuantity/$targetQuantity",
        complete = scannedQuantity >= targetQuantity,
    )

    private fun parseUpdatedAt(value: String?): Long =
        if (value.isNullOrBlank()) System.currentTimeMillis() else (value.toLongOrNull() ?: System.currentTimeMillis())

    /** Id позиции: серверный, если он положителен и ещё не занят, иначе производный от задачи и индекса. */
    private fun resolveItemId(serverId: Long, taskUuid: String, index: Int, used: MutableSet<Long>): Long {
        // used.add returns false for an id already taken, so duplicates fall through to a derived
        // id.
        if (serverId > 0L && used.add(serverId)) return serverId
        // The mask clears the sign bit of the sign-extended hash, so the result is never negative.
        val hash = ("$taskUuid:$index").hashCode().toLong() and 0x7FFFFFFFFFFFFFFF
        // A hash of exactly zero falls back to index + 1.
        var id = hash.takeIf { it > 0 } ?: (index.toLong() + 1L)
        // The loop probes upward until it finds an id not in this call's set. Uniqueness holds
        // only within that set.
        while (!used.add(id)) {
            id++
        }
        return id
    }
}
