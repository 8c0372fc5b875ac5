package com.dorsarix.app.marketplace.wb.data

import android.util.Log
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val productCardResolver: WbProductCardResolver,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val productCardCache: WbProductCardCache,
) {

    suspend fun loadOrderCardInfo(orderId: Long): Pair<WbOrderEntity, WbProductCardInfo?> {
        // Tries the local row first, then ensureOrderInCache. If neither finds the order, this
        // throws with a localized message.
        var order = orderDao.getById(orderId)
            ?: ensureOrderInCache(orderId)
            ?: error(ResStr.s(R.string.wb_order_not_found_refresh))
        order = enrichProductSizeIfNeeded(order)
        var card = resolveCardForOrder(order)
        if (card == null && order.nmId > 0) {
            card = fetchAndCacheProductCard(order.nmId, order.chrtId)
        }
        if (card == null) {
            // Resolves again after the fetch attempt. The result may still be null.
            return order to resolveCardForOrder(order)
        }
        if (card.photoUrl.trim().isNotEmpty()) preloadProductImages(listOf(card))
        val enriched = applyCardFieldsToOrder(order, card)
        // Data-class equality, so the write happens only when the merge filled at least one blank
        // field.
        if (enriched != order) {
            orderDao.upsertAll(listOf(enriched))
            return enriched to card
        }
        return order to card
    }

    private fun resolveCardForOrder(order: WbOrderEntity): WbProductCardInfo? {
        if (order.nmId > 0) {
            productCardCache.get(order.nmId, order.chrtId)?.let { return it }
        }
        return cardFromStoredOrderFields(order)
    }

    private fun cardFromStoredOrderFields(order: WbOrderEntity): WbProductCardInfo? {
        // Returns null when every field is blank, so callers can tell "nothing known" from a card
        // with empty fields.
        if (order.productTitle.isBlank() &&
            order.photoUrl.isBlank() &&
            order.article.isBlank() &&
            order.productSize.isBlank() &&
            order.colorCode.isBlank()
        ) return null
        return WbProductCardInfo(
            title = order.productTitle,
            vendorCode = order.article,
            photoUrl = order.photoUrl,
            techSize = order.productSize,
            color = order.colorCode,
        )
    }

    // Fills only the order fields that are still blank with values from the card.
    private fun applyCardFieldsToOrder(order: WbOrderEntity, card: WbProductCardInfo): WbOrderEntity {
        var merged = order
        if (card.techSize.isNotBlank() && merged.productSize.isBlank()) {
            merged = merged.copy(productSize = card.techSize)
        }
        if (card.color.isNotBlank() && merged.colorCode.isBlank()) {
            merged = merged.copy(colorCode = card.color)
        }
        if (card.vendorCode.isNotBlank() && merged.article.isBlank()) {
            merged = merged.copy(article = card.vendorCode)
        }
        if (card.title.isNotBlank() && merged.productTitle.isBlank()) {
            merged = merged.copy(productTitle = card.title)
        }
        if (card.photoUrl.isNotBlank() && merged.photoUrl.isBlank()) {
            merged = merged.copy(photoUrl = card.photoUrl)
        }
        return merged
    }

    private fun mergeProductCardFieldsIntoOrders(
        orders: List<WbOrderEntity>,
        details: Map<Pair<Long, Long>, WbProductCardInfo>,
    ): List<WbOrderEntity> =
        orders.map { order ->
            details[order.nmId to order.chrtId]?.let { card -> applyCardFieldsToOrder(order, card) } ?: order
        }

    suspend fun enrichProductSizes(entities: List<WbOrderEntity>): List<WbOrderEntity> {
        val keys = entities
            .filter { order ->
                val missingCard = order.productSize.isBlank() || order.colorCode.isBlank() ||
                    order.article.isBlank()
                // Title or photo gaps alone never trigger a lookup. Both ids must be positive
                // because the card is keyed by nmId and chrtId.
                missingCard && order.nmId > 0 && order.chrtId > 0
            }
            .map { it.nmId to it.chrtId }
        if (keys.isEmpty()) return entities
        // A failure from either source is logged and treated as no details, so the input list
        // comes back unchanged instead of throwing.
        val details = runCatching {
            if (useDorsarix()) dorsarixWbOrderSync.fetchProductCards(keys)
            else productCardResolver.resolveCardDetails(keys)
        }.onFailure {
            Log.w("WbOrderRepository", "enrichProductSizes failed", it)
        }.getOrDefault(emptyMap())
        if (details.isEmpty()) return entities
        // Caching the fetched cards lets a later resolveCardForOrder for the same (nmId, chrtId)
        // skip the network.
        productCardCache.putAll(details)
        return mergeProductCardFieldsIntoOrders(entities, details)
    }

    private fun parseMetaList(json: String): List<String> {
        // For example, "a, ,b," gives ["a", "b"].
        return json.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

}
