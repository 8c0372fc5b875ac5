/*
 * Asks the API to deliver a supply and returns the raw Retrofit response.
 */
package com.dorsarix.app.marketplace.wb.data

import retrofit2.Response

internal suspend fun WbOrderRepository.deliverSupplyResponse(supplyId: String): Response<Unit> =
    api.deliverSupply(supplyId)
