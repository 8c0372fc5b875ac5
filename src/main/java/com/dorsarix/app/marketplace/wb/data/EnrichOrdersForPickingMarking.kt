/*
 * Marking enrichment for picking passes the whole list to enrichMarkingFromWbMeta and returns its
 * result.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

internal suspend fun WbOrderRepository.enrichOrdersForPickingMarking(
    list: List<WbOrderEntity>,
): List<WbOrderEntity> = enrichMarkingFromWbMeta(list)
