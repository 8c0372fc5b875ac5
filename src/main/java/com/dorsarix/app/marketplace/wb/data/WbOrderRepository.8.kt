package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class WbOrderRepository @Inject constructor(
    private val dorsarixDeviceService: DorsarixDeviceService,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
) {

    /**
     * Sends a heartbeat when Dorsarix is used, then syncs supplies and new orders.
     * Failures are reported and returned as [WbResult.Error].
     */
    suspend fun syncMarketplace(): WbResult<Unit> {
        return try {
            // When the marketplace is unconfigured, the call reports success without a heartbeat
            // or any sync.
            if (!isWbMarketplaceConfigured()) return WbResult.Success(Unit)
            if (useDorsarix()) {
                // If the heartbeat throws, both syncs are skipped and its exception goes through
                // the catches below.
                dorsarixDeviceService.heartbeat()
            }
            // A failed step becomes an IllegalStateException carrying only its message, so
            // syncNewOrders never runs after a supply failure. The HTTP code is recovered from
            // text such as "HTTP 401 ...", giving 401.
            when (val syncSup = syncSupplies()) {
                is WbResult.Error -> throw IllegalStateException(syncSup.message)
                is WbResult.Success -> Unit
            }
            when (val sync = syncNewOrders()) {
                is WbResult.Error -> throw IllegalStateException(sync.message)
                is WbResult.Success -> Unit
            }
            WbResult.Success(Unit)
        } catch (e: CancellationException) {
            // Rethrown before the Throwable catch so coroutine cancellation propagates instead of
            // being reported as a sync failure.
            throw e
        } catch (e: IllegalStateException) {
            // HTTP code comes from the wrapped HttpException or from an "HTTP <code>" message
            val error = WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), (e.cause as? HttpException)?.code()
                ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
            )
            reportWbError(error)
            error
        } catch (e: HttpException) {
            // A pending revoke message, when present, replaces the parsed error body as the
            // reported text; the HTTP code is kept.
            dorsarixAuthEvents.consumePendingRevokeMessage()?.let { revokeMessage ->
                val error = WbResult.Error(revokeMessage, e.code())
                reportWbError(error)
                return error
            }
            val error = WbResult.Error(parseError(e.code(), e.response()?.errorBody()?.string()), e.code())
            reportWbError(error)
            error
        } catch (e: Throwable) {
            val error = WbResult.Error(e.message ?: e.javaClass.simpleName)
            // Only unexpected throwables pass the exception itself to reportWbError.
            reportWbError(error, e)
            error
        }
    }

    suspend fun syncSupplyOrders(supplyId: String): WbResult<Unit> {
        return try {
            val normalizedSupplyId = supplyId.trim()
            // A blank or whitespace-only supply id is a no-op success, as are no configuration and
            // no connection.
            if (normalizedSupplyId.isEmpty()) return WbResult.Success(Unit)
            if (!isWbMarketplaceConfigured() || !hasConnection()) {
                return WbResult.Success(Unit)
            }
            when (val syncSup = syncSupplies()) {
                is WbResult.Error -> throw IllegalStateException(syncSup.message)
                is WbResult.Success -> Unit
            }
            // Runs only after supplies synced without error.
            ensureSupplyOrdersMaterialized(normalizedSupplyId, searchHistoryIfEmpty = true)
            WbResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            val error = WbResult.Error(
                e.message ?: ResStr.s(R.string.error_generic),
                (e.cause as? HttpException)?.code()
                    ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull(),
            )
            reportWbError(error)
            error
        } catch (e: HttpException) {
            dorsarixAuthEvents.consumePendingRevokeMessage()?.let { revokeMessage ->
                val error = WbResult.Error(revokeMessage, e.code())
                reportWbError(error)
                return error
            }
            val error = WbResult.Error(parseError(e.code(), e.response()?.errorBody()?.string()), e.code())
            reportWbError(error)
            error
        } catch (e: Throwable) {
            val error = WbResult.Error(e.message ?: e.javaClass.simpleName)
            reportWbError(error, e)
            error
        }
    }

}
