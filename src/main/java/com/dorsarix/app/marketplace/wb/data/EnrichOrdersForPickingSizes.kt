/*
 * Size enrichment for picking passes the whole list to enrichProductSizes and returns its result.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

internal suspend fun WbOrderRepository.enrichOrdersForPickingSizes(
    list: List<WbOrderEntity>,
): List<WbOrderEntity> = enrichProductSizes(list)
