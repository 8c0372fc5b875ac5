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
        val response2 = runCatching { api.getOzonSupply(supplyOrderId) }.getOrNull()
        // Pending is checked again because the flush may leave edits unsent; the second response
        // is saved as is only when none remain.
        return if (response2 != null && local.pendingCount(supplyOrderId) == 0) {
            local.saveDetail(response2)
            response2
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
        invokeAssemblyAction(supplyOrderId) {
            api.scanOzonAssembly(
                supplyOrderId,
                DorsarixOzonAssemblyScanRequest(barcode = barcode, marking = marking?.trim()?.takeIf { it.isNotEmpty() }),
            )
        }

    suspend fun addBox(supplyOrderId: Long) =
        invokeAssemblyAction(supplyOrderId) { api.addOzonAssemblyBox(supplyOrderId) }

    suspend fun deleteBox(supplyOrderId: Long, boxNumber: Int) =
        invokeAssemblyAction(supplyOrderId) {
            // Delete, clear and select all send the same request type, which carries only the box
            // number.
            api.deleteOzonAssemblyBox(supplyOrderId, DorsarixOzonDeleteBoxRequest(boxNumber))
        }

    /** Очистить выбранный короб. */
    suspend fun clearBox(supplyOrderId: Long, boxNumber: Int) =
        invokeAssemblyAction(supplyOrderId) {
            api.clearOzonAssemblyBox(supplyOrderId, DorsarixOzonDeleteBoxRequest(boxNumber))
        }

    /** Выбрать короб. */
    suspend fun selectBox(supplyOrderId: Long, boxNumber: Int) =
        invokeAssemblyAction(supplyOrderId) {
            api.selectOzonAssemblyBox(supplyOrderId, DorsarixOzonDeleteBoxRequest(boxNumber))
        }

    /** Убрать одну строку короба по `itemKey`. */
    suspend fun removeBoxItem(supplyOrderId: Long, itemKey: String) =
        invokeAssemblyAction(supplyOrderId) {
            api.removeOzonAssemblyBoxItem(
                supplyOrderId,
                DorsarixOzonRemoveBoxItemRequest(itemKey = itemKey),
            )
        }

    suspend fun finish(supplyOrderId: Long): DorsarixOzonAssemblyActionResponse {
        val response = invokeAssemblyAction(supplyOrderId) { api.finishOzonAssembly(supplyOrderId) }
        // Runs after the lock is released. If it throws, the caller gets that error although the
        // finish response was already applied locally.
        refreshSupplyFromNetwork(supplyOrderId)
        return response
    }

    private suspend fun invokeAssemblyAction(
        supplyOrderId: Long,
        call: suspend () -> DorsarixOzonAssemblyActionResponse,
    ): DorsarixOzonAssemblyActionResponse =
        mutationMutex.withLock {
            // Makes sure a local snapshot exists before the server response is applied to it. A
            // load failure here propagates with the load-supply message, and the command is not
            // sent.
            if (local.getDetail(supplyOrderId) == null) {
                refreshSupplyFromNetwork(supplyOrderId)
            }
            /** Ошибка команды превращается в понятное пользователю сообщение. */
            val response = runCatching { call() }.getOrElse { e ->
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
}
