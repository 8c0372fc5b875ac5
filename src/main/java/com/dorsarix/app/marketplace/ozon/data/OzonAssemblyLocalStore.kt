/*
 * Keeps a per-supply copy of the supply detail as JSON through the DAO, plus an outbox of pending
 * actions for that supply. Server action responses are folded in either by plain overwrite
 * (applyServerAction) or by a box-by-box, item-by-item merge that keeps the larger quantities and
 * the union of markings (mergeFromAction). Outbox calls add, read, delete and fail entries.
 * Compaction swaps many incremental entries for one snapshot entry. When a network detail arrives,
 * resolveWithLocalAuthority uses the pending count and the distributed totals to decide whether
 * the stored local assembly overrides the network one.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyDao
import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyOutboxEntity
import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblySessionEntity
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyActionResponse
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxItemDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyDetailResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.max

@Singleton
class OzonAssemblyLocalStore @Inject constructor(
    private val dao: OzonAssemblyDao,
) {
    /**
     * The adapter is built once and reused for every save and load; KotlinJsonAdapterFactory lets
     * Moshi handle the Kotlin DTO classes by reflection.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val detailAdapter = moshi.adapter(DorsarixOzonSupplyDetailResponse::class.java)

    suspend fun saveDetail(detail: DorsarixOzonSupplyDetailResponse) {
        // A detail with a zero or negative supply id is silently not stored, so getDetail will
        // later return null for it.
        val id = detail.supplyOrderId.takeIf { it > 0 } ?: return
        val json = detailAdapter.toJson(detail) ?: return
        // Upserting replaces any earlier session row for the same supply id and stamps it with the
        // current time.
        dao.upsertSession(
            OzonAssemblySessionEntity(
                supplyOrderId = id,
                detailJson = json,
                updatedAt = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun getDetail(supplyOrderId: Long): DorsarixOzonSupplyDetailResponse? {
        val json = dao.getSession(supplyOrderId)?.detailJson ?: return null
        // JSON that no longer parses yields null instead of throwing, so callers treat it the same
        // as having no stored detail.
        return runCatching { detailAdapter.fromJson(json) }.getOrNull()
    }

    /**
     * Unlike mergeFromAction, this overwrites local progress with any non-null server assembly or
     * stats, without comparing them first.
     */
    suspend fun applyServerAction(supplyOrderId: Long, response: DorsarixOzonAssemblyActionResponse) {
        val current = getDetail(supplyOrderId)
        if (current == null) {
            // If nothing is stored yet and the response has no assembly, nothing is saved.
            response.assembly?.let { assembly ->
                saveDetail(
                    DorsarixOzonSupplyDetailResponse(
                        supplyOrderId = supplyOrderId,
                        assembly = assembly,
                        stats = response.stats,
                    ),
                )
            }
            // This return matters: falling through would dereference the null current detail.
            return
        }
        saveDetail(
            current.copy(
                assembly = response.assembly ?: current.assembly,
                stats = response.stats ?: current.stats,
            ),
        )
    }

    /**
     * Folds server stats/assembly into the stored detail unless the server is behind local
     * progress on an in-progress assembly.
     */
    suspend fun mergeFromAction(supplyOrderId: Long, response: DorsarixOzonAssemblyActionResponse) {
        val current = getDetail(supplyOrderId) ?: return
        val serverAssembly = response.assembly ?: return
        val localAssembly = current.assembly
        // The staleness check applies only while the local assembly is in progress; other statuses
        // always take the merge path.
        if (localAssembly?.status == "in_progress") {
            val localFilled = distributedCount(current)
            // For the server side, response stats win when present; otherwise the server boxes'
            // quantities are summed. For example, local itemsDistributed 7 against server 5 keeps
            // the local copy untouched.
            val serverFilled = distributedCount(current.copy(assembly = serverAssembly, stats = response.stats))
            if (localFilled > serverFilled) {
                // Server is behind local progress; keep the local assembly.
                return
            }
        }
        val mergedAssembly = mergeAssemblyProgress(localAssembly, serverAssembly)
        saveDetail(
            current.copy(
                assembly = mergedAssembly ?: serverAssembly,
                stats = response.stats ?: current.stats,
            ),
        )
    }

    private fun mergeAssemblyProgress(
        local: DorsarixOzonAssemblyDto?,
        server: DorsarixOzonAssemblyDto?,
    ): DorsarixOzonAssemblyDto? {
        // With no local assembly, or no server assembly, the server value is returned unchanged.
        if (local == null || server == null) return server
        val localBoxes = local.boxes.orEmpty()
        val serverBoxes = server.boxes.orEmpty()
        if (localBoxes.isEmpty()) return server
        // Boxes are paired by position, not by cargo id. With 3 local boxes and 2 server boxes,
        // the third local box passes through mergeBox unchanged.
        val boxCount = maxOf(localBoxes.size, serverBoxes.size)
        val mergedBoxes = (0 until boxCount).map { index ->
            mergeBox(localBoxes.getOrNull(index), serverBoxes.getOrNull(index), index + 1)
        }
        // On equal revisions the local current-box tracking wins.
        val preferLocalTracking = local.syncRevision >= server.syncRevision
        return local.copy(
            currentBox = if (preferLocalTracking) {
                local.currentBox
            } else {
                server.currentBox
            },
            currentBoxLabel = if (preferLocalTracking) {
                local.currentBoxLabel ?: server.currentBoxLabel
            } else {
                server.currentBoxLabel ?: local.currentBoxLabel
            },
            boxes = mergedBoxes,
            syncRevision = max(local.syncRevision, server.syncRevision),
        )
    }

    private fun mergeBox(
        local: DorsarixOzonBoxDto?,
        server: DorsarixOzonBoxDto?,
        boxNumber: Int,
    ): DorsarixOzonBoxDto {
        // A missing local box with no server box becomes an empty box whose cargo id comes from
        // its 1-based position, such as "box-3".
        if (local == null) return server ?: DorsarixOzonBoxDto(cargoId = "box-$boxNumber")
        if (server == null) return local
        // Items are matched by itemKey. When two items share a key, associateBy keeps the last
        // one.
        val localItems = local.items.orEmpty().associateBy { it.itemKey.orEmpty() }
        val serverItems = server.items.orEmpty().associateBy { it.itemKey.orEmpty() }
        // Items without a key map to the empty string and are dropped here on both sides.
        val itemKeys = (localItems.keys + serverItems.keys).filter { it.isNotEmpty() }
        val mergedItems = itemKeys.map { key ->
            mergeItem(localItems[key], serverItems[key])
        }.filter { it.quantity > 0 }
        return local.copy(
            cargoId = local.cargoId ?: server.cargoId,
            labelSuffix = local.labelSuffix ?: server.labelSuffix,
            labelConfirmed = local.labelConfirmed || server.labelConfirmed,
            items = mergedItems,
        )
    }

    private fun mergeItem(
        local: DorsarixOzonBoxItemDto?,
        server: DorsarixOzonBoxItemDto?,
    ): DorsarixOzonBoxItemDto {
        if (local == null) return server ?: DorsarixOzonBoxItemDto()
        if (server == null) return local
        // Quantities merge by maximum, so local 2 and server 3 give 3. Progress is never lowered
        // by a merge.
        val quantity = max(local.quantity, server.quantity)
        // Markings beyond the merged quantity are cut off, keeping local ones first.
        val mergedMarkings = mergeMarkings(local.markings.orEmpty(), server.markings.orEmpty())
            .take(quantity)
        // The needed count is at least the number of markings kept.
        val needed = max(
            local.markingsNeeded,
            max(server.markingsNeeded, mergedMarkings.size),
        )
        return local.copy(
            offerId = local.offerId ?: server.offerId,
            barcode = local.barcode ?: server.barcode,
            name = local.name ?: server.name,
            quantity = quantity,
            markings = mergedMarkings,
            markingsNeeded = needed,
        )
    }

    /**
     * Markings are trimmed, blanks are skipped, and duplicates are compared case-insensitively.
     * The first spelling seen wins and local entries come first, so " ab1 " and "AB1" give
     * ["ab1"].
     */
    private fun mergeMarkings(local: List<String>, server: List<String>): List<String> {
        val seen = LinkedHashSet<String>()
        val out = mutableListOf<String>()
        for (raw in local + server) {
            val value = raw.trim()
            if (value.isEmpty()) continue
            val key = value.uppercase()
            if (seen.add(key)) out.add(value)
        }
        return out
    }

    suspend fun enqueue(supplyOrderId: Long, type: String, payloadJson: String) {
        dao.insertOutbox(
            OzonAssemblyOutboxEntity(
                supplyOrderId = supplyOrderId,
                type = type,
                payloadJson = payloadJson,
                createdAt = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun peekOutbox(supplyOrderId: Long) = dao.peekOutbox(supplyOrderId)

    suspend fun pendingCount(supplyOrderId: Long) = dao.outboxCount(supplyOrderId)

    suspend fun deleteOutbox(id: Long) {
        dao.deleteOutbox(id)
    }

    suspend fun failOutbox(id: Long, error: String) {
        dao.failOutbox(id, error)
    }

    suspend fun compactOutboxIfNeeded(supplyOrderId: Long) {
        // Compaction starts only at four or more pending entries, and only for an in-progress
        // assembly.
        if (pendingCount(supplyOrderId) <= 3) return
        val detail = getDetail(supplyOrderId) ?: return
        val assembly = detail.assembly ?: return
        if (assembly.status != "in_progress") return
        // queueSnapshotSync also deletes incremental entries, so the result is the same if this
        // call is left out. Order still matters, because the snapshot must be enqueued last.
        clearIncrementalOutbox(supplyOrderId)
        queueSnapshotSync(supplyOrderId)
    }

    suspend fun queueSnapshotSync(supplyOrderId: Long) {
        // Any earlier snapshot entry is deleted before a new one is enqueued, so repeated calls do
        // not stack snapshot entries.
        dao.deleteOutboxByTypes(
            supplyOrderId,
            (OzonAssemblyOutboxTypes.incrementalTypes + "snapshot").toList(),
        )
        enqueue(supplyOrderId, "snapshot", "{}")
    }

    suspend fun clearIncrementalOutbox(supplyOrderId: Long) {
        dao.deleteOutboxByTypes(supplyOrderId, OzonAssemblyOutboxTypes.incrementalTypes.toList())
    }

    suspend fun deleteSnapshotOutbox(supplyOrderId: Long) {
        dao.deleteOutboxByTypes(supplyOrderId, listOf("snapshot"))
    }

    /** True when the local assembly should be kept instead of the network copy. */
    suspend fun shouldKeepLocalAssembly(
        supplyOrderId: Long,
        local: DorsarixOzonSupplyDetailResponse,
        network: DorsarixOzonSupplyDetailResponse,
    ): Boolean {
        // Any pending outbox entry means local edits have not reached the server yet, so the local
        // assembly wins.
        if (pendingCount(supplyOrderId) > 0) return true
        val localAssembly = local.assembly ?: return false
        if (localAssembly.status != "in_progress") return false
        // The network wins when it can fill planned cargoes but has no assembly yet.
        if (network.canFillPlannedCargoes && network.assembly == null) return false
        val expectedBoxes = network.cargoes.size
        // For a local assembly built from planned cargoes, a box count that differs from the
        // network cargo count makes the network copy authoritative.
        if (expectedBoxes > 0 && localAssembly.plannedCargoes) {
            val localBoxes = localAssembly.boxes.orEmpty().size
            if (localBoxes != expectedBoxes) return false
        }
        if (!hasAssemblyProgress(localAssembly)) return false
        val networkAssembly = network.assembly
        if (networkAssembly?.status == "in_progress") {
            // Local wins only with a strictly higher distributed count; ties go to the network.
            return distributedCount(local) > distributedCount(network)
        }
        // The network assembly is either absent or not in progress, while local progress exists.
        return true
    }

    /**
     * Returns the network detail, or the network detail carrying the stored local assembly and
     * stats when the local assembly should be kept.
     */
    suspend fun resolveWithLocalAuthority(
        supplyOrderId: Long,
        network: DorsarixOzonSupplyDetailResponse,
    ): DorsarixOzonSupplyDetailResponse {
        val local = getDetail(supplyOrderId) ?: return network
        if (!shouldKeepLocalAssembly(supplyOrderId, local, network)) return network
        return mergeLocalAssemblyInto(network, local)
    }

    /**
     * Only assembly and stats come from local. Every other field of the network detail is kept,
     * and null local stats fall back to the network's.
     */
    fun mergeLocalAssemblyInto(
        network: DorsarixOzonSupplyDetailResponse,
        local: DorsarixOzonSupplyDetailResponse,
    ): DorsarixOzonSupplyDetailResponse =
        network.copy(
            assembly = local.assembly,
            stats = local.stats ?: network.stats,
        )

    /**
     * Progress means at least one confirmed label or one item with positive quantity in any box.
     */
    private fun hasAssemblyProgress(assembly: DorsarixOzonAssemblyDto): Boolean =
        assembly.boxes.orEmpty().any { box ->
            box.labelConfirmed || box.items.orEmpty().any { it.quantity > 0 }
        }

    private fun distributedCount(detail: DorsarixOzonSupplyDetailResponse): Int {
        // Stats take precedence over box sums, even when the two disagree.
        detail.stats?.let { return it.itemsDistributed }
        return detail.assembly?.boxes.orEmpty().sumOf { box ->
            box.items.orEmpty().sumOf { it.quantity }
        }
    }
}
