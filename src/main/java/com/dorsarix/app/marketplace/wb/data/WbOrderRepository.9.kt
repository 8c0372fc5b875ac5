package com.dorsarix.app.marketplace.wb.data

import android.util.Log
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val tokenRepository: WbTokenRepository,
    private val productCardResolver: WbProductCardResolver,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync
) {

    private val productCardCache = WbProductCardCache()
    private val productImageCache = WbProductImageCache()

    private val supplyScreenCache = WbSupplyScreenCache(orderDao)

    /**
     * Перед открытием экрана: заказы поставки и карточки товаров.
     * Повторный вход в подготовленную поставку — сразу [getPickingOrdersForSupply], без сети.
     */
    suspend fun prepareSupplyForScreen(
        supplyId: String,
        forceRefresh: Boolean
    ): List<WbOrderEntity> {
        val normalizedSupplyId = supplyId.trim()
        if (normalizedSupplyId.isEmpty()) return emptyList()

        if (!forceRefresh && isSupplyPrepared(normalizedSupplyId)) {
            return getPickingOrdersForSupply(normalizedSupplyId)
        }

        // When unconfigured, offline, or in sandbox without Dorsarix, it serves local rows and
        // leaves the supply unprepared.
        if (!isWbMarketplaceConfigured() || !hasConnection() || (!useDorsarix() && tokenRepository.isSandboxEnabled())) {
            return getPickingOrdersForSupply(normalizedSupplyId)
        }

        ensureSupplyOrdersMaterialized(normalizedSupplyId, searchHistoryIfEmpty = true)
        var orders = getPickingOrdersForSupply(normalizedSupplyId)
        if (orders.isEmpty()) {
            // With no orders, the prepared mark is cleared so the next entry goes to the network
            // again.
            supplyScreenCache.invalidate(normalizedSupplyId)
            return orders
        }

        orders = enrichOrdersForPicking(orders)
        orderDao.upsertAll(orders)
        // Reads the rows back from the DAO after the upsert, so callers get the stored rows rather
        // than the in-memory enriched list.
        orders = getPickingOrdersForSupply(normalizedSupplyId)

        prefetchProductCardsForOrders(orders)
        // Marked only after enrichment and card prefetch, so a later call without forceRefresh
        // skips the network.
        supplyScreenCache.markPrepared(normalizedSupplyId)
        return orders
    }

    private suspend fun prefetchProductCardsForOrders(orders: List<WbOrderEntity>): List<WbProductCardInfo> {
        if (!isWbMarketplaceConfigured() || !hasConnection()) return emptyList()

        val cardsToFetch = orders
            .filter { it.nmId > 0L && it.chrtId > 0L && !hasServerCardData(it) }
        if (cardsToFetch.isEmpty()) return emptyList()

        val cards = linkedMapOf<Pair<Long, Long>, WbProductCardInfo>()
        cardsToFetch
            .map { Pair(it.nmId, it.chrtId) }
            .distinct()
            .chunked(40)
            .forEach { batch ->
                val loaded = try {
                    if (useDorsarix()) {
                        dorsarixWbOrderSync.fetchProductCards(batch)
                    } else {
                        productCardResolver.resolveCardDetails(batch)
                    }
                } catch (err: Throwable) {
                    Log.w("WbOrderRepository", "prefetchProductCardsForOrders failed", err)
                    emptyMap()
                }
                cards.putAll(loaded)
            }
        // If nothing loaded, neither the cache nor the DAO is written.
        if (cards.isEmpty()) return cards.values.toList()

        productCardCache.putAll(cards)
        val updatedOrders = mergeProductCardFieldsIntoOrders(orders, cards)
        orderDao.upsertAll(updatedOrders)
        return cards.values.toList()
    }

    suspend fun preloadProductImages(cards: Collection<WbProductCardInfo>) {
        productImageCache.preloadAll(cards.map { it.photoUrl }.filter { it.isNotBlank() })
    }

    private suspend fun fetchAndCacheProductCard(nmId: Long, chrtId: Long): WbProductCardInfo? {
        val card = if (useDorsarix()) {
            dorsarixWbOrderSync.fetchProductCards(listOf(Pair(nmId, chrtId))).values.firstOrNull()
        } else {
            productCardResolver.load(nmId, chrtId)
        }
        // A null result is not cached, so a later call retries.
        if (card != null) {
            productCardCache.put(nmId, chrtId, card)
        }
        return card
    }

    suspend fun refreshSupplyLinks() {
        if (!isWbMarketplaceConfigured() || !hasConnection() || (!useDorsarix() && tokenRepository.isSandboxEnabled())) return
        val syncResult = syncSupplies()
        // Orders are realigned only after a successful supply sync.
        if (syncResult !is WbResult.Success) return
        alignOrdersToOpenSupplies()
    }

}
