package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.WbApiConfig
import com.dorsarix.app.marketplace.wb.data.api.dto.WbSuppliesResponse

import kotlin.jvm.internal.Ref

/** One page of supplies (up to 100) starting at the pageNext cursor, through the throttler. */
internal fun WbOrderRepository.suppliesPageFetch(pageNext: Ref.LongRef): suspend () -> WbSuppliesResponse = {
    throttler.run { api.getSupplies(limit = WbApiConfig.SUPPLIES_PAGE_LIMIT, next = pageNext.element) }
}
