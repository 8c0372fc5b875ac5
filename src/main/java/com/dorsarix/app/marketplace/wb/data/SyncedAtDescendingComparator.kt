/*
 * Wraps another order comparator and breaks only its ties by syncedAt, putting the most recently
 * synced order first.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

class SyncedAtDescendingComparator(
    private val comparator: Comparator<WbOrderEntity>
) : Comparator<WbOrderEntity> {
    override fun compare(a: WbOrderEntity, b: WbOrderEntity): Int {
        val primary = comparator.compare(a, b)
        if (primary != 0) return primary
        // The arguments are swapped to get descending order, so syncedAt 200 sorts before 100.
        return compareValues(b.syncedAt, a.syncedAt)
    }
}
