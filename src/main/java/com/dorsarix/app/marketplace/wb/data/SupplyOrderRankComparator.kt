/*
 * Sorts orders ascending by the rank that repository.supplyOrderSortRank gives each
 * supplierStatus; orders with equal ranks compare as 0.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

class SupplyOrderRankComparator(
    private val repository: WbOrderRepository
) : Comparator<WbOrderEntity> {
    override fun compare(a: WbOrderEntity, b: WbOrderEntity): Int =
        compareValues(
            repository.supplyOrderSortRank(a.supplierStatus),
            repository.supplyOrderSortRank(b.supplierStatus)
        )
}
