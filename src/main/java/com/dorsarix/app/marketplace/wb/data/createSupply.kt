/*
 * Creates a named supply through the API, with the request run inside the repository's throttler.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbCreateSupplyRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbCreateSupplyResponse

suspend fun WbOrderRepository.createSupply(name: String): WbCreateSupplyResponse = throttler.run {
    api.createSupply(WbCreateSupplyRequest(name))
}
