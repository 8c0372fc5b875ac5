/*
 * Fetches Wildberries supplies, orders, statuses, product cards and stickers through the Dorsarix
 * marketplace API and maps the replies into local entities. syncOrders and loadSupplyOrders both
 * pull order DTOs, look up supplier statuses only for orders that lack one, and convert each DTO
 * with toEntity, which falls back to a previously stored entity when the server leaves a field
 * blank. Only the supply and order list fetches go through withRateLimitRetry; the other calls
 * reach the API directly, so their HttpException goes to the caller. syncOrders reads the sync
 * revision from the session repository before fetching and stores the server's new revision
 * afterwards.
 */
package com.dorsarix.app.dorsarix.data

import com.dorsarix.app.marketplace.wb.data.WbProductCardInfo
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderStatusRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbSgtinRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbStickersRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbStickersResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.resolvedSupplyId
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity
import com.dorsarix.app.marketplace.wb.domain.WbStickerMatcher
import com.dorsarix.app.dorsarix.data.api.DorsarixMarketplaceApi
import com.dorsarix.app.dorsarix.data.api.DorsarixProductCardItemRequest
import com.dorsarix.app.dorsarix.data.api.DorsarixProductCardsRequest

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.HttpException

/**
 * Слой данных WB по прокси Dorsarix. Отдаёт локальные сущности.
 */
@Singleton
class DorsarixWbOrderSync @Inject constructor(
    private val sessionRepository: DorsarixSessionRepository,
    private val apiProvider: DorsarixApiProvider
) {
    /**
     * Resolved from the provider on every access rather than cached, so each call uses whatever
     * marketplaceApi the provider holds at that moment.
     */
    private val api: DorsarixMarketplaceApi
        get() = apiProvider.marketplaceApi

    /**
     * Runs block at most four times, retrying only on HTTP 429, with waits of 1.5 s, 2.5 s and 3.5
     * s (7.5 s in total). Any other HTTP code, or a 429 on the fourth attempt, becomes an
     * IllegalStateException carrying userFacingApiMessage text and the original exception as
     * cause. Exceptions other than HttpException propagate unchanged.
     */
    private suspend fun <T> withRateLimitRetry(block: suspend () -> T): T {
        var delayMs = 1_500L
        repeat(4) { attempt ->
            try {
                return block()
            } catch (e: HttpException) {
                if (e.code() != 429 || attempt >= 3) {
                    throw IllegalStateException(e.userFacingApiMessage("Ошибка сервера (${e.code()})"), e)
                }
                kotlinx.coroutines.delay(delayMs)
                delayMs += 1_000L
            }
        }
        // Every pass of the loop either returns or throws, so this line only gives the function a
        // result type for the compiler.
        throw IllegalStateException("unreachable")
    }

    /**
     * All supplies in one call share the same syncedAt. A null or blank name falls back to the
     * supply id, done is true only for status "closed", and negative counts are clamped to 0.
     */
    suspend fun syncSupplies(): List<WbSupplyEntity> {
        val now = System.currentTimeMillis()
        val supplies = withRateLimitRetry { api.getSupplies(active = 1) }.data
        return supplies.map { s ->
            WbSupplyEntity(
                id = s.id,
                name = s.name?.ifBlank { null } ?: s.id,
                done = s.status == "closed",
                syncedAt = now,
                ordersCount = s.ordersCount.coerceAtLeast(0),
                assembledCount = s.assembledCount.coerceAtLeast(0)
            )
        }
    }

    /**
     * Инкрементально загружает заказы начиная с сохранённой ревизии синхронизации. Возвращает null,
     * если изменений не было и уже есть сохранённые заказы.
     */
    suspend fun syncOrders(preservedById: Map<Long, WbOrderEntity>): List<WbOrderEntity>? {
        // Sent as sinceRevision so the server returns only changes after the last stored revision.
        val syncRevisionBefore = sessionRepository.getSyncRevision()
        val response = withRateLimitRetry {
            api.getOrders(
                sinceRevision = syncRevisionBefore,
                full = true,
                force = false
            )
        }
        // Saved on the early returns too, so a response without changes still records the new
        // revision. Otherwise it is stored only after statuses are fetched, so a failure there
        // keeps the old revision and the next sync loads the changes again.

        if (!response.hasChanges && preservedById.isNotEmpty()) {
            sessionRepository.saveSyncRevision(response.syncRevision)
            return null
        }

        // Reached when there are changes or nothing is stored yet. An empty result saves the
        // revision and returns an empty list, which differs from null ("keep what you have").
        val apiOrders = response.orders.orEmpty()
        if (apiOrders.isEmpty()) {
            sessionRepository.saveSyncRevision(response.syncRevision)
            return emptyList()
        }
        // Runs before the revision is saved, so if this call throws, the revision stays old.
        val statuses = fetchStatusesForMissing(apiOrders)
        sessionRepository.saveSyncRevision(response.syncRevision)
        val now = System.currentTimeMillis()
        // Status precedence is the DTO's own non-blank value, then the looked-up one, then
        // "confirm"; e.g. an order with a blank status that the lookup did not return becomes
        // "confirm".
        return apiOrders.map { dto ->
            val status = dto.supplierStatus?.takeIf { it.isNotBlank() }
                ?: statuses[dto.id]
                ?: "confirm"
            dto.toEntity(status, now, preservedById[dto.id])
        }
    }

    /**
     * Unlike syncOrders, this neither reads nor writes the sync revision, and it does not retry
     * the status lookup on 429.
     */
    suspend fun loadSupplyOrders(
        supplyId: String,
        preservedById: Map<Long, WbOrderEntity>
    ): List<WbOrderEntity> {
        val orders = withRateLimitRetry { api.getSupplyOrders(supplyId) }.data
        if (orders.isEmpty()) return emptyList()
        val statuses = fetchStatusesForMissing(orders)
        val now = System.currentTimeMillis()
        return orders.map { dto ->
            val status = dto.supplierStatus?.takeIf { it.isNotBlank() }
                ?: statuses[dto.id]
                ?: "confirm"
            // supplyId is forced to the requested supply, overriding whatever toEntity resolved
            // from the DTO or the stored entity.
            dto.toEntity(status, now, preservedById[dto.id]).copy(supplyId = supplyId)
        }
    }

    private suspend fun fetchStatusesForMissing(orders: List<WbOrderDto>): Map<Long, String> =
        fetchStatuses(orders.filter { it.supplierStatus.isNullOrBlank() }.map { it.id })

    /**
     * Ids go in chunks of 100, one request each; e.g. 250 ids make requests of 100, 100 and 50. A
     * returned order without a status maps to "new", while ids the server omits get no entry at
     * all.
     */
    suspend fun fetchStatuses(orderIds: List<Long>): Map<Long, String> {
        if (orderIds.isEmpty()) return emptyMap()
        val result = mutableMapOf<Long, String>()
        orderIds.chunked(100).forEach { chunk ->
            val dtos = api.getOrderStatuses(WbOrderStatusRequest(chunk)).orders
            dtos.forEach { dto ->
                result[dto.id] = dto.supplierStatus ?: "new"
            }
        }
        return result
    }

    /**
     * Thin pass-through with no rate-limit retry, as is fetchOrderStickers below.
     */
    suspend fun fetchOrdersMeta(orderIds: List<Long>): WbOrderMetaResponse =
        api.getOrdersMeta(WbOrderMetaRequest(orders = orderIds))

    suspend fun fetchOrderStickers(orderIds: List<Long>): WbStickersResponse =
        api.getOrderStickers(WbStickersRequest(orders = orderIds))

    /** Номенклатура WB Content (один запрос, не более 40 уникальных позиций) — ответ через сервер Dorsarix. */
    suspend fun fetchProductCards(pairs: List<Pair<Long, Long>>): Map<Pair<Long, Long>, WbProductCardInfo> {
        if (pairs.isEmpty()) return emptyMap()
        // Duplicates are removed before the cap, so the first 40 distinct pairs in input order are
        // sent; e.g. 50 pairs with 45 distinct send 40, and the other 5 get no card.
        val unique = pairs.distinct().take(40)
        val response = api.getProductCards(
            DorsarixProductCardsRequest(
                items = unique.map { (nmId, chrtId) ->
                    DorsarixProductCardItemRequest(nmId = nmId, chrtId = chrtId)
                }
            )
        )
        return buildMap {
            response.data.forEach { dto ->
                if (dto.nmId <= 0L) return@forEach
                put(
                    dto.nmId to dto.chrtId,
                    WbProductCardInfo(
                        title = dto.title.orEmpty().trim(),
                        vendorCode = dto.vendorCode.orEmpty().trim(),
                        photoUrl = dto.photoUrl.orEmpty().trim(),
                        techSize = dto.techSize.orEmpty().trim(),
                        color = (dto.color ?: "").trim()
                    )
                )
            }
        }
    }

    /**
     * Wraps the single code in a one-element list and returns the raw Response, so the caller must
     * check its status.
     */
    suspend fun attachSgtin(orderId: Long, code: String): retrofit2.Response<Unit> =
        api.attachSgtin(orderId, WbSgtinRequest(sgtins = listOf(code)))

    suspend fun deliverSupply(supplyId: String): retrofit2.Response<Unit> = api.deliverSupply(supplyId)

    /**
     * Text fields try the server value, then an alternate server field, then the stored entity,
     * then an empty string; nmId and chrtId end at 0. Local-only fields (sgtinAttached, scanned
     * marking, marking status and detail, locallyAssembled) come only from existing, so a resync
     * never resets them. orderUid is not taken from existing.
     */
    private fun WbOrderDto.toEntity(
        status: String,
        syncedAt: Long,
        existing: WbOrderEntity?
    ): WbOrderEntity = WbOrderEntity(
        id = id,
        article = article.orEmpty().ifBlank { vendorCode.orEmpty() }.ifBlank { existing?.article.orEmpty() },
        productTitle = wbCardTitle.orEmpty().trim().ifBlank { existing?.productTitle.orEmpty() },
        photoUrl = wbPhotoUrl.orEmpty().trim().ifBlank { existing?.photoUrl.orEmpty() },
        colorCode = colorCode.orEmpty().ifBlank { wbCardColor.orEmpty() }.ifBlank { existing?.colorCode.orEmpty() },
        productSize = techSize?.ifBlank { null }
            ?: size?.ifBlank { null }
            ?: existing?.productSize
            ?: "",
        nmId = nmId ?: nmID ?: existing?.nmId ?: 0,
        chrtId = chrtId ?: chrtID ?: existing?.chrtId ?: 0,
        orderUid = orderUid.orEmpty(),
        supplierStatus = status,
        requiredMetaJson = requiredMeta.orEmpty().joinToString(","),
        optionalMetaJson = optionalMeta.orEmpty().joinToString(","),
        supplyId = resolvedSupplyId() ?: existing?.supplyId,
        isB2B = options?.isB2B == true,
        sgtinAttached = existing?.sgtinAttached ?: false,
        scannedMarkingRaw = existing?.scannedMarkingRaw.orEmpty(),
        markingMetaStatus = existing?.markingMetaStatus.orEmpty(),
        markingValidationDetail = existing?.markingValidationDetail ?: "",
        stickerNumber = resolveStickerNumber(existing),
        stickerBarcode = resolveStickerBarcode(existing),
        locallyAssembled = existing?.locallyAssembled ?: false,
        syncedAt = syncedAt
    )

    /**
     * Order of preference: the trimmed server sticker number, then part A formatted by
     * WbStickerMatcher, then the stored number.
     */
    private fun WbOrderDto.resolveStickerNumber(existing: WbOrderEntity?): String {
        stickerNumber?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        val partA = WbStickerMatcher.formatPartA(wbStickerPartA)
        if (partA.isNotEmpty()) return partA
        return existing?.stickerNumber.orEmpty()
    }

    /**
     * Only two sources here: the trimmed server barcode, otherwise the stored one, otherwise
     * empty.
     */
    private fun WbOrderDto.resolveStickerBarcode(existing: WbOrderEntity?): String {
        stickerBarcode?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        return existing?.stickerBarcode.orEmpty()
    }
}
