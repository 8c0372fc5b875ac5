/*
 * Fetches one page of up to 1000 assembly orders for a seconds-based time range from the cursor in
 * pageNext, without advancing it.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbAssemblyOrdersPageResponse
import kotlin.jvm.internal.Ref

internal suspend fun WbOrderRepository.findAssemblyOrdersPage(pageNext: Ref.LongRef, dateFromSec: Long, dateToSec: Long): WbAssemblyOrdersPageResponse = throttler.run {
    api.getAssemblyOrders(1000, pageNext.element, dateFromSec, dateToSec)
}
