package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class WbOrderRepository @Inject constructor(
    private val dorsarixSession: DorsarixSessionRepository,
    private val dorsarixDeviceService: DorsarixDeviceService,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
) {

    /**
     * @return успех со значением `allValid` из [validateOrdersMetaDetailed]; любая ошибка, кроме отмены,
     * возвращается как [WbResult.Error].
     */
    suspend fun validateOrderMeta(orderIds: List<Long>): WbResult<Boolean> = try {
        val meta = validateOrdersMetaDetailed(orderIds)
        WbResult.Success(meta.allValid)
    } catch (e: CancellationException) {
        throw e
    } catch (e: IllegalStateException) {
        // The status code comes from a wrapped HttpException, or else from text like "HTTP 401" in
        // the message, giving 401. It stays null when neither is present.
        val code = (e.cause as? HttpException)?.code()
            ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
        WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also { reportWbError(it) }
    } catch (e: HttpException) {
        // A pending revoke message wins over the server error body. Consuming it means it is
        // reported only once.
        val revoke = dorsarixAuthEvents.consumePendingRevokeMessage()
        if (revoke != null) {
            WbResult.Error(revoke, e.code()).also { reportWbError(it) }
        } else {
            val body = e.response()?.errorBody()?.string()
            WbResult.Error(parseError(e.code(), body), e.code()).also { reportWbError(it) }
        }
    } catch (e: Throwable) {
        WbResult.Error(e.message ?: e.javaClass.simpleName).also { reportWbError(it, e) }
    }

    private suspend fun ensureWbApiReadyForSgtin() {
        check(dorsarixSession.isActivated()) {
            ResStr.s(R.string.wb_activate_device_in_settings)
        }
        // Heartbeat errors are ignored.
        runCatching { dorsarixDeviceService.heartbeat() }
        check(dorsarixSession.isMarketplaceWbConfigured()) {
            // A blank stored key error falls back to the generic missing-key text. The
            // active-company hint is always appended.
            val wbKeyHint = dorsarixSession.getMarketplaceWbKeyError().ifBlank {
                ResStr.s(R.string.wb_cabinet_key_missing)
            }
            "$wbKeyHint ${ResStr.s(R.string.wb_check_active_company_on_device)}"
        }
    }
}
