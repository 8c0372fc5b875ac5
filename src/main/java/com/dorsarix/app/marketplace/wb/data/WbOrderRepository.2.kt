package com.dorsarix.app.marketplace.wb.data

import android.content.Context
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.ScanTraceLogger
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class WbOrderRepository @Inject constructor(
    @ApplicationContext context: Context,
    private val apiProvider: WbApiProvider,
    private val orderDao: WbOrderDao,
    private val supplyDao: WbSupplyDao,
    private val tokenRepository: WbTokenRepository,
    private val throttler: WbRequestThrottler,
    private val productCardResolver: WbProductCardResolver,
    private val dorsarixSession: DorsarixSessionRepository,
    private val dorsarixDeviceService: DorsarixDeviceService,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
    private val deviceEventReporter: DeviceEventReporter,
    private val productCardCache: WbProductCardCache,
    private val productImageCache: WbProductImageCache,
    private val supplyScreenCache: WbSupplyScreenCache,
) {

    private val api get() = apiProvider.api

    private fun useDorsarix(): Boolean = dorsarixSession.isActivated()

    private fun hasConnection(): Boolean = useDorsarix() || tokenRepository.hasToken()
    private val scanTraceLogger = ScanTraceLogger()

    fun isWbMarketplaceConfigured(): Boolean =
        if (useDorsarix()) dorsarixSession.isActivated()
        else tokenRepository.hasToken()

    suspend fun testConnection(): WbResult<Unit> =
        runCatching {
            when {
                useDorsarix() -> {
                    // A null heartbeat becomes an IllegalStateException, so it is handled by the
                    // first failure branch with no code.
                    dorsarixDeviceService.heartbeat()
                        ?: error(ResStr.s(R.string.wb_dorsarix_no_response))
                }
                else -> throttler.run {
                    val response = api.ping()
                    if (!response.isSuccessful) error("Ping: HTTP ${response.code()}")
                }
            }
            // Both branches end in Unit so the result is always WbResult<Unit>.
            Unit
        }.fold(
            onSuccess = { WbResult.Success(it) },
            onFailure = { e ->
                // CancellationException is an IllegalStateException, so it must be rethrown first
                if (e is CancellationException) throw e
                when (e) {
                    is IllegalStateException -> {
                        // Prefer the status of a wrapped HttpException; otherwise read it from the
                        // message, so "Ping: HTTP 503" gives 503 and a message without "HTTP n"
                        // gives a null code.
                        val code = (e.cause as? HttpException)?.code()
                            ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
                        WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also {
                            reportWbError(it, null)
                        }
                    }
                    is HttpException -> {
                        // A pending revoke message, when present, replaces the text parsed from
                        // the error body and is reported with the response status.
                        dorsarixAuthEvents.consumePendingRevokeMessage()?.let { msg ->
                            return@fold WbResult.Error(msg, e.code()).also { reportWbError(it, null) }
                        }
                        val code = e.code()
                        val msg = parseError(code, e.response()?.errorBody()?.string())
                        WbResult.Error(msg, e.code()).also { reportWbError(it, null) }
                    }
                    else -> {
                        // Fall back to the class name so the error text is never null.
                        val msg = e.message ?: e::class.java.simpleName
                        WbResult.Error(msg).also { reportWbError(it, e) }
                    }
                }
            },
        )

    suspend fun clearLocalOrders() {
        orderDao.clearAll()
    }
    /**
     * Unlike clearLocalOrders, this also drops supplies and the card, image and screen caches.
     */
    suspend fun clearLocalMarketplaceCache() {
        orderDao.clearAll()
        supplyDao.clearAll()
        productCardCache.clear()
        productImageCache.clear()
        supplyScreenCache.clear()
    }

    /**
     * Both lookups use the trimmed id. A supply counts as prepared only if the screen cache says
     * so and a stored row exists that is not done; a missing row gives false.
     */
    suspend fun isSupplyPrepared(supplyId: String): Boolean =
        supplyScreenCache.isPrepared(supplyId.trim()) && supplyDao.getById(supplyId.trim())?.done == false

}
