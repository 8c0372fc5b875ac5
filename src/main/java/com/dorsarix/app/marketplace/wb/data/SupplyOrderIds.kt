/*
 * Builds a deferred call that requests the order ids belonging to one supply.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbSupplyOrderIdsResponse

internal fun WbOrderRepository.supplyOrderIdsFetch(sid: String): suspend () -> WbSupplyOrderIdsResponse = {
    api.getSupplyOrderIds(sid)
}
