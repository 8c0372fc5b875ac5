/*
 * Fetches order metadata for one chunk of order ids, wrapped in a request body, in a single API
 * call.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaResponse

internal suspend fun WbOrderRepository.enrichMarkingFromWbMetaResponse(chunk: List<Long>): WbOrderMetaResponse =
    api.getOrdersMeta(WbOrderMetaRequest(chunk))
