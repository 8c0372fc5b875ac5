/*
 * Keeps a thread-safe set of supply IDs marked as prepared, held in memory only and shared through
 * the singleton. Every method trims IDs first, so " 42" and "42" are one entry, and blank IDs are
 * never stored or reported as prepared. retainOpen prunes the set against the currently open
 * supplies, while invalidate and clear drop entries directly.
 */
package com.dorsarix.app.marketplace.wb.data

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Набор подготовленных поставок.
 * В памяти процесса — сбрасывается при перезапуске приложения.
 */
@Singleton
class WbSupplyScreenCache @Inject constructor() {
    /**
     * A concurrent key set lets callers on different threads read and write without extra locking.
     */
    private val prepared = ConcurrentHashMap.newKeySet<String>()

    fun isPrepared(supplyId: String): Boolean =
        supplyId.trim().isNotEmpty() && supplyId.trim() in prepared

    fun markPrepared(supplyId: String) {
        val id = supplyId.trim()
        if (id.isNotEmpty()) prepared.add(id)
    }

    fun invalidate(supplyId: String) {
        prepared.remove(supplyId.trim())
    }

    /** Оставить только открытые поставки. */
    fun retainOpen(openSupplyIds: Collection<String>) {
        // An empty or all-blank list gives an empty allowed set, so retainAll then removes every
        // entry.
        val allowed = openSupplyIds.map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        prepared.retainAll(allowed)
    }

    fun clear() = prepared.clear()
}
