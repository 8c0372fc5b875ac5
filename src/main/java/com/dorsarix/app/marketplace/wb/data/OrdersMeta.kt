/*
 * Builds a deferred call that requests order meta for one chunk of order ids through the
 * repository's api.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaResponse

internal fun WbOrderRepository.ordersMetaFetch(chunk: List<Long>): suspend () -> WbOrderMetaResponse = {
    api.getOrdersMeta(
        WbOrderMetaRequest(orders = chunk),
    )
}
