package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbStickersRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbStickersResponse

// Leading query parameters keep their defaults; only the request body is passed.
internal suspend fun WbOrderRepository.enrichStickerNumbersResponse(chunk: List<Long>): WbStickersResponse =
    api.getOrderStickers(body = WbStickersRequest(chunk))
