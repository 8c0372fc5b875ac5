/*
 * Builds supply progress text from a list of orders. progress counts the orders that
 * WbOrderDisplay.isAssembled accepts, and progressLine formats those counts through string
 * resources. When there are no orders it uses a separate zero-orders string instead of showing "0
 * of 0".
 */
package com.dorsarix.app.marketplace.wb

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

object WbSupplyDisplay {
    fun progress(orders: List<WbOrderEntity>): Pair<Int, Int> {
        val total = orders.size
        if (total == 0) return 0 to 0
        val done = orders.count { WbOrderDisplay.isAssembled(it) }
        return done to total
    }

    fun progressLine(orders: List<WbOrderEntity>): String =
        progress(orders).let { (done, total) -> progressLine(done, total) }

    /**
     * assembled is not checked against total.
     */
    fun progressLine(assembled: Int, total: Int): String =
        if (total > 0) ResStr.s(R.string.wb_supply_progress_line, assembled, total)
        else ResStr.s(R.string.wb_supply_zero_orders)

    fun title(supplyId: String): String = supplyId.trim()
}
