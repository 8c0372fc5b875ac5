/*
 * Fetches the ids of the orders in the given supply with one API call.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbSupplyOrderIdsResponse

internal suspend fun WbOrderRepository.ensureSupplyOrdersMaterializedResponse(sid: String): WbSupplyOrderIdsResponse =
    api.getSupplyOrderIds(sid)
