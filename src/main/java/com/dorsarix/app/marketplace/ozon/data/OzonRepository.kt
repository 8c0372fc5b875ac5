package com.dorsarix.app.marketplace.ozon.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.api.DorsarixMarketplaceApi
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyActionResponse
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyScanRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyStartRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonDeleteBoxRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonRemoveBoxItemRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyDetailResponse
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyListItemDto
import com.dorsarix.app.dorsarix.data.userFacingApiMessage
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Доступ к поставкам и сборке Ozon: сеть плюс локальный снимок [OzonAssemblyLocalStore].
 *
 * - [getSupply] с `preferNetwork = true` — сразу сеть; иначе локальная БД, сеть только при пустом кэше.
 * - Команды сборки ([scan], [addBox], [deleteBox], [clearBox], [selectBox], [removeBoxItem], [finish])
 *   выполняются онлайн под общим мьютексом; ответ сервера применяется к локальному снимку.
 *   Без сети (или пока очередь не отправлена) команда применяется к снимку через
 *   [OzonLocalAssemblyEngine] и ставится в очередь, которую отправляет [OzonAssemblySyncCoordinator].
 */
@Singleton
class OzonRepository @Inject constructor(
    private val apiProvider: DorsarixApiProvider,
    private val local: OzonAssemblyLocalStore,
    private val syncCoordinator: OzonAssemblySyncCoordinator,
) {
    /**
     * One lock for all supplies, so assembly commands are serialized even across different
     * supplyOrderId values.
     */
    private val mutationMutex = Mutex()

    private val api: DorsarixMarketplaceApi
        get() = apiProvider.marketplaceApi

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun syncState(): StateFlow<Map<Long, OzonSyncUiState>> = syncCoordinator.state

    suspend fun refreshSyncSnapshot(supplyOrderId: Long) {
        syncCoordinator.refreshSnapshot(supplyOrderId)
    }

    fun scheduleSync(supplyOrderId: Long) =
        syncCoordinator.scheduleFlush(supplyOrderId)

    suspend fun listSupplies(): List<DorsarixOzonSupplyListItemDto> =
        runCatching { api.getOzonSupplies().data }.getOrElse { e ->
            throw IllegalStateException(e.userFacingApiMessage(ResStr.s(R.string.ozon_load_supplies_error)), e)
        }

    /** Загрузка снимка с сервера. */
    suspend fun prefetchSupply(supplyOrderId: Long): DorsarixOzonSupplyDetailResponse =
        getSupply(supplyOrderId, preferNetwork = true)

    /**
     * @param preferNetwork true — сразу сеть;
     *   false — локальная БД; сеть только при пустом кэше.
     */
    suspend fun getSupply(
        supplyOrderId: Long,
        preferNetwork: Boolean = false,
    ): DorsarixOzonSupplyDetailResponse {
        // The cache is not read at all in this mode.
        if (preferNetwork) return refreshSupplyFromNetwork(supplyOrderId)
        local.getDetail(supplyOrderId)?.let { return it }
        return refreshSupplyFromNetwork(supplyOrderId)
    }

    private suspend fun refreshSupplyFromNetwork(supplyOrderId: Long): DorsarixOzonSupplyDetailResponse {
        val response = runCatching { api.getOzonSupply(supplyOrderId) }.getOrElse { e ->
            val cached = local.getDetail(supplyOrderId)
            // On a failed GET the cache is returned only while unsent local edits exist; with no
            // pending edits the error is thrown even if a cached snapshot is present.
            if (cached != null && local.pendingCount(supplyOrderId) > 0) {
                return cached
            }
            throw IllegalStateException(
                e.userFacingApiMessage(ResStr.s(R.string.ozon_load_supply_error)),
                e,
            )
        }
        /** Нет pending — сеть authoritative, локально просто upsert. */
        if (local.pendingCount(supplyOrderId) <= 0) {
            local.saveDetail(response)
            return response
        }
        /**
         * Pending > 0 — сначала дожимаем очередь через [OzonAssemblySyncCoordinator.flushAndAwait]
         * и только потом повторяем GET. Если ответ получен и pending больше нет — сохраняем его;
         * иначе накладываем локальные правки на первый ответ через
         * [OzonAssemblyLocalStore.resolveWithLocalAuthority].
         */
        syncCoordinator.flushAndAwait(supplyOrderId)
        // A failure of this second GET is swallowed, and the merge of the first response below is
        // used instead.
        val refreshed = runCatching { api.getOzonSupply(supplyOrderId) }.getOrNull()
        // Pending is checked again because the flush may leave edits unsent; the second response
        // is saved as is only when none remain.
        return if (refreshed != null && local.pendingCount(supplyOrderId) == 0) {
            local.saveDetail(refreshed)
            refreshed
        } else {
            val merged = local.resolveWithLocalAuthority(supplyOrderId, response)
            local.saveDetail(merged)
            merged
        }
    }

    /** Локальный снимок без сети. */
    suspend fun peekSupply(supplyOrderId: Long): DorsarixOzonSupplyDetailResponse? =
        local.getDetail(supplyOrderId)

    suspend fun startAssembly(
        supplyOrderId: Long,
        supplyId: String,
        scanMode: String,
        usePlannedCargoes: Boolean = true,
    ): DorsarixOzonAssemblyActionResponse {
        val response = runCatching {
            api.startOzonAssembly(
                supplyOrderId,
                DorsarixOzonAssemblyStartRequest(
                    supplyId = supplyId,
                    scanMode = scanMode,
                    usePlannedCargoes = usePlannedCargoes,
                ),
            )
        }.getOrElse { e ->
            throw IllegalStateException(e.userFacingApiMessage(ResStr.s(R.string.ozon_failed_start_assembly)), e)
        }
        // Applied before the refresh so the local snapshot reflects the start even when the
        // refresh below fails.
        local.applyServerAction(supplyOrderId, response)
        /**
         * Ошибка обновления снимка здесь не мешает старту. Если свежий снимок пришёл без сборки,
         * а ответ на старт её содержит — дописываем сборку и статистику из ответа.
         */
        val fresh = runCatching { refreshSupplyFromNetwork(supplyOrderId) }.getOrNull()
        // Only fills a missing assembly. Stats from the start response win when present; otherwise
        // the refreshed stats stay.
        if (fresh != null && fresh.assembly == null && response.assembly != null) {
            local.saveDetail(
                fresh.copy(
                    assembly = response.assembly,
                    stats = response.stats ?: fresh.stats,
                ),
            )
        }
        return response
    }

    suspend fun scan(supplyOrderId: Long, barcode: String, marking: String? = null) =
        invokeAssemblyAction(
            supplyOrderId,
            OzonAssemblyOutboxTypes.SCAN,
            moshi.adapter(OzonOutboxScanPayload::class.java).toJson(OzonOutboxScanPayload(barcode, marking)),
            { detail ->
                // Like the server, a code that names a planned box confirms that box's label.
                val assembly = detail.assembly
                if (marking.isNullOrBlank() && assembly?.plannedCargoes == true &&
                    OzonLocalAssemblyEngine.matchPlannedBoxNumber(barcode, assembly.boxes.orEmpty()) != null
                ) {
                    OzonLocalAssemblyEngine.applyBoxLabelScan(detail, barcode)
                } else {
                    OzonLocalAssemblyEngine.applyPack(detail, barcode, marking)
                }
            },
        ) {
            api.scanOzonAssembly(
                supplyOrderId,
                DorsarixOzonAssemblyScanRequest(barcode = barcode, marking = marking?.trim()?.takeIf { it.isNotEmpty() }),
            )
        }

    suspend fun addBox(supplyOrderId: Long) =
        invokeAssemblyAction(supplyOrderId, OzonAssemblyOutboxTypes.ADD_BOX, "{}", OzonLocalAssemblyEngine::applyAddBox) {
            api.addOzonAssemblyBox(supplyOrderId)
        }

    suspend fun deleteBox(supplyOrderId: Long, boxNumber: Int) =
        invokeAssemblyAction(supplyOrderId, OzonAssemblyOutboxTypes.DELETE_BOX, boxPayload(boxNumber), {
            OzonLocalAssemblyEngine.applyDeleteBox(it, boxNumber)
        }) {
            // Delete, clear and select all send the same request type, which carries only the box
            // number.
            api.deleteOzonAssemblyBox(supplyOrderId, DorsarixOzonDeleteBoxRequest(boxNumber))
        }

    /** Очистить выбранный короб. */
    suspend fun clearBox(supplyOrderId: Long, boxNumber: Int) =
        invokeAssemblyAction(supplyOrderId, OzonAssemblyOutboxTypes.CLEAR_BOX, boxPayload(boxNumber), {
            OzonLocalAssemblyEngine.applyClearBox(it, boxNumber)
        }) {
            api.clearOzonAssemblyBox(supplyOrderId, DorsarixOzonDeleteBoxRequest(boxNumber))
        }

    /** Выбрать короб. */
    suspend fun selectBox(supplyOrderId: Long, boxNumber: Int) =
        invokeAssemblyAction(supplyOrderId, OzonAssemblyOutboxTypes.SELECT_BOX, boxPayload(boxNumber), {
            OzonLocalAssemblyEngine.applySelectBox(it, boxNumber)
        }) {
            api.selectOzonAssemblyBox(supplyOrderId, DorsarixOzonDeleteBoxRequest(boxNumber))
        }

    /** Убрать одну строку короба по `itemKey`. */
    suspend fun removeBoxItem(supplyOrderId: Long, itemKey: String) =
        invokeAssemblyAction(
            supplyOrderId,
            OzonAssemblyOutboxTypes.REMOVE_ITEM,
            moshi.adapter(OzonOutboxRemoveItemPayload::class.java).toJson(OzonOutboxRemoveItemPayload(itemKey)),
            { OzonLocalAssemblyEngine.applyRemoveItem(it, itemKey) },
        ) {
            api.removeOzonAssemblyBoxItem(
                supplyOrderId,
                DorsarixOzonRemoveBoxItemRequest(itemKey = itemKey),
            )
        }

    suspend fun finish(supplyOrderId: Long): DorsarixOzonAssemblyActionResponse {
        // Offline the finish is only queued; the local snapshot stays as it is until it is sent.
        val response = invokeAssemblyAction(supplyOrderId, OzonAssemblyOutboxTypes.FINISH, "{}", { it }) {
            api.finishOzonAssembly(supplyOrderId)
        }
        // Runs after the lock is released. If it throws, the caller gets that error although the
        // finish response was already applied locally.
        refreshSupplyFromNetwork(supplyOrderId)
        return response
    }

    private fun boxPayload(boxNumber: Int) =
        moshi.adapter(OzonOutboxBoxPayload::class.java).toJson(OzonOutboxBoxPayload(boxNumber))

    private suspend fun invokeAssemblyAction(
        supplyOrderId: Long,
        outboxType: String,
        payloadJson: String,
        applyLocally: (DorsarixOzonSupplyDetailResponse) -> DorsarixOzonSupplyDetailResponse,
        call: suspend () -> DorsarixOzonAssemblyActionResponse,
    ): DorsarixOzonAssemblyActionResponse =
        mutationMutex.withLock {
            // Makes sure a local snapshot exists before the server response is applied to it. A
            // load failure here propagates with the load-supply message, and the command is not
            // sent.
            if (local.getDetail(supplyOrderId) == null) {
                refreshSupplyFromNetwork(supplyOrderId)
            }
            // Queued edits are sent first, so a command never overtakes them. While some stay
            // queued, this one is queued behind them.
            if (local.pendingCount(supplyOrderId) > 0) {
                syncCoordinator.flushAndAwait(supplyOrderId)
                if (local.pendingCount(supplyOrderId) > 0) {
                    return@withLock applyOffline(supplyOrderId, outboxType, payloadJson, applyLocally)
                }
            }
            /** Ошибка команды превращается в понятное пользователю сообщение. */
            val response = runCatching { call() }.getOrElse { e ->
                if (e is IOException) return@withLock applyOffline(supplyOrderId, outboxType, payloadJson, applyLocally)
                throw IllegalStateException(
                    e.userFacingApiMessage(ResStr.s(R.string.ozon_operation_error)),
                    e,
                )
            }
            // Runs only after a successful call, since any failure above throws before reaching
            // here.
            local.applyServerAction(supplyOrderId, response)
            response
        }

    /**
     * Without the network the command is applied to the local snapshot (a refused step throws the
     * engine's message) and queued; the sync coordinator sends it once the portal answers.
     */
    private suspend fun applyOffline(
        supplyOrderId: Long,
        outboxType: String,
        payloadJson: String,
        applyLocally: (DorsarixOzonSupplyDetailResponse) -> DorsarixOzonSupplyDetailResponse,
    ): DorsarixOzonAssemblyActionResponse {
        val detail = applyLocally(local.getDetail(supplyOrderId) ?: error(ResStr.s(R.string.ozon_local_assembly_not_found)))
        local.saveDetail(detail)
        local.enqueue(supplyOrderId, outboxType, payloadJson)
        return DorsarixOzonAssemblyActionResponse(assembly = detail.assembly, stats = detail.stats)
    }
}
