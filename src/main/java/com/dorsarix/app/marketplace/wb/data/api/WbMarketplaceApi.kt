/*
 * Retrofit declarations for WB marketplace endpoints covering supplies, assembly orders, order
 * metadata and statuses, stickers and a health check. Relative paths resolve against the client's
 * base URL, which Retrofit requires to end in "/". Calls typed with a DTO return the decoded body
 * and throw on non-2xx replies, while calls returning Response hand back the status for the caller
 * to check. List calls page with a limit and a next cursor, and getSupplies starts from cursor 0
 * with 100 items by default.
 */
package com.dorsarix.app.marketplace.wb.data.api

import com.dorsarix.app.marketplace.wb.data.api.dto.WbAddOrdersToSupplyRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbAssemblyOrdersPageResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbCreateSupplyRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbCreateSupplyResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbNewOrdersResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderStatusRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderStatusResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbReshipmentResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbSgtinRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbStickersRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbStickersResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbSuppliesResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbSupplyOrderIdsResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WbMarketplaceApi {

    @GET("api/v3/supplies")
    suspend fun getSupplies(
        @Query("limit") limit: Int = 100,
        @Query("next") next: Long = 0L,
    ): WbSuppliesResponse

    @GET("api/v3/orders/new")
    suspend fun getNewOrders(): WbNewOrdersResponse

    /**
     * Retrofit leaves dateFrom and dateTo out of the query when they are null, so a call without
     * them sends only limit and next.
     */
    @GET("api/v3/orders")
    suspend fun getAssemblyOrders(
        @Query("limit") limit: Int,
        @Query("next") next: Long,
        @Query("dateFrom") dateFrom: Long? = null,
        @Query("dateTo") dateTo: Long? = null,
    ): WbAssemblyOrdersPageResponse

    @GET("api/v3/supplies/orders/reshipment")
    suspend fun getReshipmentOrders(): WbReshipmentResponse

    /**
     * This call, getOrdersMeta and addOrdersToSupply use the api/marketplace/v3 prefix, while the
     * other calls use api/v3.
     */
    @GET("api/marketplace/v3/supplies/{supplyId}/order-ids")
    suspend fun getSupplyOrderIds(
        @Path("supplyId") supplyId: String,
    ): WbSupplyOrderIdsResponse

    @POST("api/marketplace/v3/orders/meta")
    suspend fun getOrdersMeta(
        @Body body: WbOrderMetaRequest,
    ): WbOrderMetaResponse

    /** Статусы заказов WB. */
    @POST("api/v3/orders/status")
    suspend fun getOrderStatuses(
        @Body body: WbOrderStatusRequest,
    ): WbOrderStatusResponse

    /**
     * Returns Response<Unit> so the caller can read the status code without a body to parse.
     */
    @PUT("api/v3/orders/{orderId}/meta/sgtin")
    suspend fun attachSgtin(
        @Path("orderId") orderId: Long,
        @Body body: WbSgtinRequest,
    ): Response<Unit>

    @PATCH("api/marketplace/v3/supplies/{supplyId}/orders")
    suspend fun addOrdersToSupply(
        @Path("supplyId") supplyId: String,
        @Body body: WbAddOrdersToSupplyRequest,
    ): Response<Unit>

    @PATCH("api/v3/supplies/{supplyId}/deliver")
    suspend fun deliverSupply(
        @Path("supplyId") supplyId: String,
    ): Response<Unit>

    /** Stickers API. */
    @POST("api/v3/orders/stickers")
    suspend fun getOrderStickers(
        @Query("type") type: String = "png",
        @Query("width") width: Int = 58,
        @Query("height") height: Int = 40,
        @Body body: WbStickersRequest,
    ): WbStickersResponse

    /**
     * Posts the creation request and decodes the created supply from the response body.
     */
    @POST("api/v3/supplies")
    suspend fun createSupply(@Body body: WbCreateSupplyRequest): WbCreateSupplyResponse

    /** Health Check. */
    @GET("ping")
    suspend fun ping(): Response<ResponseBody>
}
