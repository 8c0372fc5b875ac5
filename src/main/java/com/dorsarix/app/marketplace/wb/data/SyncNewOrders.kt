package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto

/** Fetches the waiting orders through the request throttler. */
internal fun WbOrderRepository.newOrdersFetch(): suspend () -> List<WbOrderDto> = {
    throttler.run { api.getNewOrders() }.orders
}
