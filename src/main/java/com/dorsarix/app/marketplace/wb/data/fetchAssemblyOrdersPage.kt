/*
 * Fetches one page of up to 1000 assembly orders between two timestamps in seconds, starting from
 * the cursor in pageNext, through the throttler.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbAssemblyOrdersPageResponse
import kotlin.jvm.internal.Ref

internal suspend fun WbOrderRepository.fetchAssemblyOrdersPage(pageNext: Ref.LongRef, dateFromSec: Long, dateToSec: Long): WbAssemblyOrdersPageResponse = throttler.run {
    // Only reads pageNext.element; moving the cursor on from the response is the caller's job.
    api.getAssemblyOrders(1000, pageNext.element, dateFromSec, dateToSec)
}
