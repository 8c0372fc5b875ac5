package com.dorsarix.app.marketplace.wb.data

import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject
import javax.inject.Singleton

/** Session cache for per-order product-card details keyed by (nm_id, chrt_id): photo, title,
 *  vendor code, size and color. */
@Singleton
class WbProductCardCache @Inject constructor() {
    /**
     * Concurrent map, so any thread may read and write; entries stay until clear().
     */
    private val byKey = ConcurrentHashMap<Pair<Long, Long>, WbProductCardInfo>()

    fun get(nmId: Long, chrtId: Long): WbProductCardInfo? = byKey[nmId to chrtId]
    fun put(nmId: Long, chrtId: Long, info: WbProductCardInfo) {
        if (nmId <= 0L) return                        // never cache under a bogus card key
        byKey[nmId to chrtId] = info
    }
    fun putAll(details: Map<Pair<Long, Long>, WbProductCardInfo>) {
        // Same rule as put: keys with nmId zero or below are skipped.
        details.forEach { (k, v) -> if (k.first > 0L) byKey[k] = v }
    }
    fun clear() { byKey.clear() }
}
