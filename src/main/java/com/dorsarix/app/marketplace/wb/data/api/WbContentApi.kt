/*
 * Retrofit definition of a single Content API call that posts a cards-list request and decodes the
 * response.
 */
package com.dorsarix.app.marketplace.wb.data.api

import com.dorsarix.app.marketplace.wb.data.api.dto.WbCardsListRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbCardsListResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** Content API — карточки WB. */
interface WbContentApi {
    @POST("content/v2/get/cards/list")
    suspend fun getCardsList(@Body body: WbCardsListRequest): WbCardsListResponse
}
