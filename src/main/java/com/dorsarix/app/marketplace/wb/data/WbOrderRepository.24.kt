package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.WbSupplyDisplay
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import retrofit2.HttpException

@Singleton
class WbOrderRepository @Inject constructor(
    private val dorsarixAuthEvents: DorsarixAuthEvents,
    private val deviceEventReporter: DeviceEventReporter,
) {

    /** Повторяет запрос при 429 с растущей паузой; прочие ошибки HTTP — IllegalStateException с разобранным текстом. */
    private suspend fun <T> withRateLimitRetry(block: suspend () -> T): T {
        val maxAttempts = 5
        var delayMs = 1500L
        repeat(maxAttempts) { attempt ->
            try {
                return block()
            } catch (e: HttpException) {
                // The last of five attempts throws even on 429. Pauses between attempts are 1500,
                // 2500, 3500 and 4500 ms, 12 s in all.
                if (e.code() != 429 || attempt >= 4) {
                    throw IllegalStateException(parseError(e.code(), e.response()?.errorBody()?.string()))
                }
                delay(delayMs)
                delayMs += 1000L
            }
        }
        // Never reached, since the last attempt either returns or throws.
        error("unreachable")
    }

    private suspend fun <T> runCatchingResult(block: suspend () -> T): WbResult<T> =
        try {
            WbResult.Success(block())
        } catch (e: IllegalStateException) {
            val cause = e.cause as? HttpException
            // Errors from withRateLimitRetry carry no cause, so the code is read from an "HTTP
            // <digits>" fragment of the message, when there is one.
            val code = cause?.code() ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())
                ?.groupValues?.get(1)?.toIntOrNull()
            WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also { reportWbError(it) }
        } catch (e: HttpException) {
            // A pending revoke message replaces the parsed server error.
            dorsarixAuthEvents.consumePendingRevokeMessage()?.let { revoked ->
                return WbResult.Error(revoked, e.code()).also { reportWbError(it) }
            }
            val msg = parseError(e.code(), e.response()?.errorBody()?.string())
            WbResult.Error(msg, e.code()).also { reportWbError(it) }
        } catch (e: Throwable) {
            WbResult.Error(e.message ?: e::class.java.simpleName).also { reportWbError(it, e) }
        }

    private fun reportWbError(error: WbResult.Error, cause: Throwable? = null) {
        // Errors with an HTTP code are not reported.
        if (error.httpCode != null) return
        if (cause != null && isCoroutineCancellation(cause)) return
        // The IllegalStateException branch passes no cause, so cancellation is recognised by its
        // message text.
        val m = error.message.trim()
        if (m.equals("Job was cancelled", true) ||
            m.endsWith("CancellationException", true)
        ) {
            return
        }
        deviceEventReporter.report(
            error.message,
            source = "marketplace",
        )
    }

    data class OrderMetaCheck(
        val orderId: Long,
        val ok: Boolean,
        val message: String,
        val sgtinFilled: Boolean,
        val metaDetailsSummary: String,
    )

    data class WbMetaValidationResult(
        val allValid: Boolean,
        val summary: String,
        val perOrder: Map<Long, OrderMetaCheck>,
    )

    private data class DorsarixSgtinPayload(
        val message: String,
        val markingLabel: String,
    )

    private data class StickerApiInfo(
        val partA: String,
        val barcode: String,
    )

    data class SupplyProgressRow(
        val supply: WbSupplyEntity,
        val orders: List<WbOrderEntity>,
        val assembled: Int,
        val total: Int,
    ) {
        /** Если заказы есть — строка по заказам, иначе по счётчикам «собрано/всего». */
        val progressLine: String
            get() = if (orders.isNotEmpty()) {
                WbSupplyDisplay.progressLine(orders)
            } else {
                WbSupplyDisplay.progressLine(assembled, total)
            }
    }

}
