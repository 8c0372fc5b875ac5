package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val supplyDao: WbSupplyDao,
    private val tokenRepository: WbTokenRepository,
    private val throttler: WbRequestThrottler,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
    private val supplyScreenCache: WbSupplyScreenCache
) {

    // Attaches pending marking codes, checks order meta, then sends the delivery request.
    suspend fun deliverSupply(supplyId: String): WbResult<Unit> {
        return try {
            // Sandbox mode is applied before any throttled request in this call.
            throttler.setSandboxMode(tokenRepository.isSandboxEnabled())

            val supplyOrders = orderDao.getBySupplyId(supplyId)
            val unattachedWithMarking = supplyOrders.filter {
                it.scannedMarkingRaw.isNotBlank() && !it.sgtinAttached
            }
            unattachedWithMarking.forEach { order ->
                logMarkingDebug("deliver_preflight_attach", order.id, mapOf("supplyId" to supplyId))
                // Any attach failure aborts the whole delivery before the remote call, so no
                // supply is delivered with a scanned code left unattached.
                when (val attachResult = attachSgtin(order.id, order.scannedMarkingRaw)) {
                    is WbResult.Error -> throw IllegalStateException(attachResult.message)
                    is WbResult.Success -> {}
                }
            }
            // Meta is checked for every order in the supply, not only the ones just attached; an
            // empty supply skips the check.
            val ordersForMetaCheck = supplyOrders.map { it.id }
            if (ordersForMetaCheck.isNotEmpty()) {
                val metaValidation = validateOrdersMetaDetailed(ordersForMetaCheck)
                // 0 marks a supply-level log entry with no single order.
                logMarkingDebug("deliver_meta_check", 0, mapOf(
                    "supplyId" to supplyId,
                    "allValid" to metaValidation.allValid.toString(),
                    "summary" to metaValidation.summary
                ))
                if (!metaValidation.allValid) {
                    throw IllegalStateException(
                        ResStr.s(R.string.wb_meta_validation_failed, metaValidation.summary)
                    )
                }
            }

            val remoteResponse = if (useDorsarix()) {
                dorsarixWbOrderSync.deliverSupply(supplyId)
            } else {
                // Direct WB API request
                throttler.run {
                    val baseUrl = tokenRepository.getBaseUrl()
                    val api = WbApiClient.create(baseUrl, tokenRepository)
                    api.deliverSupply(supplyId)
                }
            }

            // The error body is read once and reused for logging and parsing; read failures fall
            // back to an empty string.
            val errorBody = try { remoteResponse.errorBody()?.string() ?: "" } catch (_: Throwable) { "" }
            logMarkingDebug("deliver_response", 0, mapOf("supplyId" to supplyId, "httpCode" to remoteResponse.code().toString(), "body" to errorBody))
            if (!remoteResponse.isSuccessful) {
                throw IllegalStateException(parseError(remoteResponse.code(), errorBody))
            }

            // The cache is invalidated only after the server accepts delivery, so a failed attempt
            // leaves cached state untouched.
            supplyScreenCache.invalidate(supplyId.trim())
            syncSupplyScreenCacheWithDb()

            WbResult.Success(Unit)
        } catch (e: IllegalStateException) {
            // The HTTP code comes from a wrapped HttpException if present, otherwise from an "HTTP
            // 409"-style fragment in the message (giving 409); otherwise it stays null.
            val httpException = e.cause as? HttpException
            val code = if (httpException != null) httpException.code()
                       else "HTTP (\\d+)".toRegex().find(e.message ?: "")?.groupValues?.get(1)?.toIntOrNull()
            val result = WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code)
            reportWbError(result)
            result
        } catch (e: HttpException) {
            // A pending revoke message takes precedence over the parsed server error.
            val revoked = dorsarixAuthEvents.consumePendingRevokeMessage()
            if (revoked != null) return WbResult.Error(revoked, e.code()).also { reportWbError(it) }
            val code = e.code()
            val body = e.response()?.errorBody()?.string()
            val message = parseError(code, body)
            val result = WbResult.Error(message, code)
            reportWbError(result)
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Catch-all for any other failure
            val message = e.message ?: e.javaClass.simpleName
            val result = WbResult.Error(message)
            reportWbError(result, e)
            result
        }
    }

    suspend fun getActiveSupply(): WbSupplyEntity? {
        return supplyDao.getActiveSupply()
    }

}
