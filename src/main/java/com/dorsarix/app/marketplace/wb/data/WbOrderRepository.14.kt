package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.ScanTraceLogger
import com.dorsarix.app.WbSgtinAttachTrace
import com.dorsarix.app.marketplace.wb.WbApiErrorMessages
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.dorsarix.data.DeviceEventReporter
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import java.util.concurrent.CancellationException
import javax.inject.Singleton
import org.json.JSONObject
import retrofit2.HttpException

@Singleton
class WbOrderRepository(
    private val orderDao: WbOrderDao,
    private val dorsarixSession: DorsarixSessionRepository,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
    private val deviceEventReporter: DeviceEventReporter,
    private val scanTraceLogger: ScanTraceLogger,
) {
    /**
     * Sends a scanned marking code (SGTIN) for the order through Dorsarix and
     * records the outcome in the scan trace.
     */
    suspend fun attachSgtin(orderId: Long, rawMarking: String): WbResult<WbSendMarkingResult> {
        val trace = scanTraceLogger.beginWbSgtinTrace(orderId)
        val result = try {
            val normalized = rawMarking.trim()
            val payload = attachSgtinViaDorsarix(orderId, normalized, trace)
            WbResult.Success(WbSendMarkingResult(true, true, payload.message, payload.markingLabel))
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not turned into an error result; that path
            // also skips the trace outcome and flush below.
            throw e
        } catch (e: IllegalStateException) {
            // Falls back to the HTTP status embedded in the message.
            val code = (e.cause as? HttpException)?.code()
                ?: Regex("HTTP (\\d+)").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
            WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), code).also { reportWbError(it) }
        } catch (e: HttpException) {
            // A pending revoke message takes precedence over the parsed error body.
            val revoked = dorsarixAuthEvents.consumePendingRevokeMessage()
            if (revoked != null) {
                WbResult.Error(revoked, e.code()).also { reportWbError(it) }
            } else {
                val code = e.code()
                WbResult.Error(
                    parseError(code, e.response()?.errorBody()?.string()),
                    code,
                ).also { reportWbError(it) }
            }
        } catch (e: Throwable) {
            WbResult.Error(e.message ?: e.javaClass.simpleName).also { reportWbError(it, e) }
        }
        // Every result that is returned, success or error, is recorded and flushed.
        when (result) {
            is WbResult.Success -> trace.success()
            is WbResult.Error -> trace.reject("attachSgtin_result", result.message)
        }
        trace.flush()
        return result
    }

    private suspend fun attachSgtinViaDorsarix(
        orderId: Long,
        rawMarking: String,
        trace: WbSgtinAttachTrace,
    ): DorsarixSgtinPayload {
        ensureWbApiReadyForSgtin()
        // The caller trims first, so whitespace-only input is rejected here; readiness errors
        // above are raised before this check.
        if (rawMarking.isEmpty()) throw IllegalStateException(ResStr.s(R.string.wb_marking_empty))
        trace.step(
            "1_scan_input",
            mapOf(
                "mode" to "DORSARIX",
                "rawLength" to rawMarking.length.toString(),
                "raw" to rawMarking,
            ),
        )
        val local = orderDao.getById(orderId)
        if (local == null) {
            val msg = ResStr.s(R.string.wb_order_not_in_cache)
            trace.reject("1_order_lookup", msg)
            throw IllegalStateException(msg)
        }
        // Only a code that is both attached and "sent" or "validated" blocks a resend, so an order
        // left at "scanned" by a failed request can be retried.
        if (local.sgtinAttached && local.markingMetaStatus in setOf("sent", "validated")) {
            val msg = ResStr.s(R.string.wb_kiz_already_sent_for_order, orderId)
            trace.reject("1_already_sent", msg)
            throw IllegalStateException(msg)
        }
        if (local.supplierStatus == "complete") {
            val msg = ResStr.s(R.string.wb_kiz_order_completed, orderId)
            trace.reject("1_order_complete", msg)
            throw IllegalStateException(msg)
        }
        // Saved as "scanned" before the network call with sgtinAttached unchanged, so a failed
        // request keeps the code locally without marking the order as sent.
        orderDao.updateMarkingState(
            id = orderId,
            markingCode = rawMarking,
            markingStatus = "scanned",
            markingLabel = "",
            sgtinAttached = local.sgtinAttached,
        )
        deviceEventReporter.report(
            message = "КИЗ: запрос DORSARIX ${dorsarixSession.getBaseUrl()} marketplace/wb/orders/$orderId/meta/sgtin",
            category = "wb_sgtin",
            level = "info",
            metadata = mapOf("transport" to "DORSARIX", "order_id" to "$orderId"),
        )
        val response = dorsarixWbOrderSync.attachSgtin(orderId, rawMarking)
        // Read failures become an empty string so the trace step and error parsing still run.
        val errBody = try {
            response.errorBody()?.string().orEmpty()
        } catch (_: Throwable) {
            ""
        }
        trace.step(
            "2_dorsarix_response",
            mapOf(
                "httpCode" to response.code().toString(),
                "success" to response.isSuccessful.toString(),
                "response" to errBody,
            ),
        )
        if (!response.isSuccessful) {
            val msg = parseDorsarixSgtinError(response.code(), errBody)
            trace.reject("2_dorsarix_error", msg)
            // The HttpException is kept as the cause so attachSgtin can recover the status code
            // from it.
            throw IllegalStateException(msg, HttpException(response))
        }
        // An empty or unreadable body is treated as success with the default message.
        val okBody = try {
            response.raw().body?.string().orEmpty()
        } catch (_: Throwable) {
            ""
        }
        val payload = parseDorsarixSgtinSuccess(okBody)
        orderDao.updateMarkingState(
            id = orderId,
            markingCode = rawMarking,
            markingStatus = "sent",
            markingLabel = payload.markingLabel,
            sgtinAttached = true,
        )
        orderDao.updateStatusAndSupply(
            id = orderId,
            supplierStatus = local.supplierStatus.ifBlank { "confirm" },
            supplyId = local.supplyId,
            sgtinAttached = true,
        )
        return payload
    }

    /**
     * The label wins when present. {"message":"ok"} gives message and label "ok", while a blank or
     * malformed body gives the default text for both.
     */
    private fun parseDorsarixSgtinSuccess(raw: String): DorsarixSgtinPayload {
        if (raw.isBlank()) {
            val msg = ResStr.s(R.string.wb_kiz_sent_to_wb)
            return DorsarixSgtinPayload(msg, msg)
        }
        return try {
            val data = JSONObject(raw)
            val label = data.optString("marking_label").trim()
            val message = label.ifBlank {
                data.optString("message").trim().ifBlank { ResStr.s(R.string.wb_kiz_sent_to_wb) }
            }
            DorsarixSgtinPayload(
                message = message,
                markingLabel = label.ifBlank { message },
            )
        } catch (_: Throwable) {
            val msg = ResStr.s(R.string.wb_kiz_sent_to_wb)
            DorsarixSgtinPayload(msg, msg)
        }
    }

    private fun parseDorsarixSgtinError(code: Int, raw: String): String =
        WbApiErrorMessages.fromHttp(code, raw)

}
