/*
 * Declares the suspend Retrofit calls the app uses for WB and Ozon marketplace work, with each
 * path resolved against the Retrofit base URL. Every call except deliverSupply and attachSgtin
 * returns a decoded body, so for those calls a non-2xx reply surfaces as an HttpException. The two
 * Response<Unit> calls leave the status check to the caller. All Ozon supply assembly calls POST
 * to a path under one supplyOrderId and return DorsarixOzonAssemblyActionResponse.
 */
package com.dorsarix.app.dorsarix.data.api

import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderMetaResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderStatusRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderStatusResponse
import com.dorsarix.app.marketplace.wb.data.api.dto.WbSgtinRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbStickersRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbStickersResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DorsarixMarketplaceApi {
    /**
     * Kotlin fills in the defaults before Retrofit builds the request, so a bare getOrders() still
     * sends since_revision=0, full=true and force=false.
     */
    @GET("marketplace/wb/orders")
    suspend fun getOrders(
        @Query("since_revision") sinceRevision: Long = 0,
        @Query("full") full: Boolean = true,
        @Query("force") force: Boolean = false,
    ): DorsarixOrdersSyncResponse

    /**
     * Retrofit leaves out a null query value, so the default status = null sends no status
     * parameter at all.
     */
    @GET("marketplace/ozon/fbs/postings")
    suspend fun getOzonFbsPostings(
        @Query("status") status: String? = null,
        @Query("since_revision") sinceRevision: Long = 0,
        @Query("full") full: Boolean = true,
        @Query("force") force: Boolean = false,
    ): DorsarixOzonFbsPostingsSyncResponse

    /**
     * The barcode travels in the JSON body rather than the path, and the reply has the same type
     * as getOzonFbsPosting.
     */
    @POST("marketplace/ozon/fbs/postings/lookup-barcode")
    suspend fun lookupOzonFbsPostingByBarcode(
        @Body request: DorsarixOzonFbsLookupBarcodeRequest,
    ): DorsarixOzonFbsPostingDetailResponse

    /**
     * postingNumber is URL-encoded into the path, and refresh is sent as an integer, 0 unless the
     * caller gives another value.
     */
    @GET("marketplace/ozon/fbs/postings/{postingNumber}")
    suspend fun getOzonFbsPosting(
        @Path("postingNumber") postingNumber: String,
        @Query("refresh") refresh: Int = 0,
    ): DorsarixOzonFbsPostingDetailResponse

    @PUT("marketplace/ozon/fbs/postings/{postingNumber}/marking")
    suspend fun attachOzonFbsMarking(
        @Path("postingNumber") postingNumber: String,
        @Body request: DorsarixOzonFbsAttachMarkingRequest,
    ): DorsarixOzonFbsAttachMarkingResponse

    @POST("marketplace/ozon/fbs/postings/{postingNumber}/ship")
    suspend fun shipOzonFbsPosting(
        @Path("postingNumber") postingNumber: String,
    ): DorsarixOzonFbsShipResponse

    @POST("marketplace/ozon/fbs/labels")
    suspend fun downloadOzonFbsLabels(
        @Body request: DorsarixOzonFbsLabelsRequest,
    ): DorsarixOzonFbsLabelsResponse

    /**
     * active is a Boolean that defaults to true, whereas getSupplies takes an Int active that
     * defaults to 1.
     */
    @GET("marketplace/ozon/fbs/carriages")
    suspend fun listOzonFbsCarriages(
        @Query("active") active: Boolean = true,
    ): DorsarixOzonFbsCarriagesResponse

    @POST("marketplace/ozon/fbs/carriages/confirm")
    suspend fun confirmOzonFbsCarriage(): DorsarixOzonFbsCarriageConfirmResponse

    /**
     * actId is a Long path segment, and this is the only carriage call that uses PATCH.
     */
    @PATCH("marketplace/ozon/fbs/carriages/{actId}/approve")
    suspend fun approveOzonFbsCarriage(
        @Path("actId") actId: Long,
    ): DorsarixOzonFbsCarriageApproveResponse

    @GET("marketplace/ozon/supplies")
    suspend fun getOzonSupplies(): DorsarixOzonSuppliesResponse

    @GET("marketplace/ozon/supplies/{supplyOrderId}")
    suspend fun getOzonSupply(
        @Path("supplyOrderId") supplyOrderId: Long,
    ): DorsarixOzonSupplyDetailResponse

    /**
     * The box, scan, delete, clear, select, state and finish calls that follow share this
     * supplyOrderId path prefix under assembly.
     */
    @POST("marketplace/ozon/supplies/{supplyOrderId}/assembly/start")
    suspend fun startOzonAssembly(
        @Path("supplyOrderId") supplyOrderId: Long,
        @Body request: DorsarixOzonAssemblyStartRequest,
    ): DorsarixOzonAssemblyActionResponse

    @POST("marketplace/ozon/supplies/{supplyOrderId}/assembly/box")
    suspend fun addOzonAssemblyBox(
        @Path("supplyOrderId") supplyOrderId: Long,
    ): DorsarixOzonAssemblyActionResponse

    @POST("marketplace/ozon/supplies/{supplyOrderId}/assembly/scan")
    suspend fun scanOzonAssembly(
        @Path("supplyOrderId") supplyOrderId: Long,
        @Body request: DorsarixOzonAssemblyScanRequest,
    ): DorsarixOzonAssemblyActionResponse

    @POST("marketplace/ozon/supplies/{supplyOrderId}/assembly/box/item/delete")
    suspend fun removeOzonAssemblyBoxItem(
        @Path("supplyOrderId") supplyOrderId: Long,
        @Body request: DorsarixOzonRemoveBoxItemRequest,
    ): DorsarixOzonAssemblyActionResponse

    /**
     * Delete, clear and select all send the same DorsarixOzonDeleteBoxRequest body and differ only
     * by path.
     */
    @POST("marketplace/ozon/supplies/{supplyOrderId}/assembly/box/delete")
    suspend fun deleteOzonAssemblyBox(
        @Path("supplyOrderId") supplyOrderId: Long,
        @Body request: DorsarixOzonDeleteBoxRequest,
    ): DorsarixOzonAssemblyActionResponse

    @POST("marketplace/ozon/supplies/{supplyOrderId}/assembly/box/clear")
    suspend fun clearOzonAssemblyBox(
        @Path("supplyOrderId") supplyOrderId: Long,
        @Body request: DorsarixOzonDeleteBoxRequest,
    ): DorsarixOzonAssemblyActionResponse

    @POST("marketplace/ozon/supplies/{supplyOrderId}/assembly/box/select")
    suspend fun selectOzonAssemblyBox(
        @Path("supplyOrderId") supplyOrderId: Long,
        @Body request: DorsarixOzonDeleteBoxRequest,
    ): DorsarixOzonAssemblyActionResponse

    /**
     * Sends a whole DorsarixOzonAssemblyStateRequest instead of a single step, and gets the same
     * response type as the single-step calls.
     */
    @POST("marketplace/ozon/supplies/{supplyOrderId}/assembly/state")
    suspend fun syncOzonAssemblyState(
        @Path("supplyOrderId") supplyOrderId: Long,
        @Body request: DorsarixOzonAssemblyStateRequest,
    ): DorsarixOzonAssemblyActionResponse

    @POST("marketplace/ozon/supplies/{supplyOrderId}/assembly/finish")
    suspend fun finishOzonAssembly(
        @Path("supplyOrderId") supplyOrderId: Long,
    ): DorsarixOzonAssemblyActionResponse

    // ======================== Supplies (WB) ========================

    @GET("marketplace/wb/supplies")
    suspend fun getSupplies(
        @Query("active") active: Int = 1,
    ): DorsarixSuppliesResponse

    /**
     * supplyId is a String here, while the Ozon supply calls take a Long supplyOrderId.
     */
    @GET("marketplace/wb/supplies/{supplyId}/orders")
    suspend fun getSupplyOrders(
        @Path("supplyId") supplyId: String,
    ): DorsarixSupplyOrdersResponse

    /**
     * Returns Response<Unit>, so a failed status does not throw. Callers must check isSuccessful
     * or the status code, and there is no body to read.
     */
    @PATCH("marketplace/wb/supplies/{supplyId}/deliver")
    suspend fun deliverSupply(
        @Path("supplyId") supplyId: String,
    ): Response<Unit>

    // ======================== Product Cards ========================

    @POST("marketplace/wb/product-cards")
    suspend fun getProductCards(
        @Body body: DorsarixProductCardsRequest,
    ): DorsarixProductCardsResponse

    /**
     * The stickers, status, meta and sgtin calls use WB request and response types from the
     * marketplace wb package, not Dorsarix DTOs.
     */
    @POST("marketplace/wb/orders/stickers")
    suspend fun getOrderStickers(
        @Body body: WbStickersRequest,
    ): WbStickersResponse

    @POST("marketplace/wb/orders/status")
    suspend fun getOrderStatuses(
        @Body body: WbOrderStatusRequest,
    ): WbOrderStatusResponse

    @POST("marketplace/wb/orders/meta")
    suspend fun getOrdersMeta(
        @Body body: WbOrderMetaRequest,
    ): WbOrderMetaResponse

    /**
     * Like deliverSupply, this returns Response<Unit>, so an error status arrives as a normal
     * result and the caller must check it. orderId goes into the path as a Long.
     */
    @PUT("marketplace/wb/orders/{orderId}/meta/sgtin")
    suspend fun attachSgtin(
        @Path("orderId") orderId: Long,
        @Body body: WbSgtinRequest,
    ): Response<Unit>
}
