package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.ScanTraceLogger
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.domain.ChestnyZnakMarkingParser
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import javax.inject.Singleton

@Singleton
class WbOrderRepository(
    private val orderDao: WbOrderDao,
    private val tokenRepository: WbTokenRepository,
    private val throttler: WbRequestThrottler,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val scanTraceLogger: ScanTraceLogger,
) {
    suspend fun refreshOrderStatus(orderId: Long): WbOrderEntity? {
        // Offline, the stored row is returned unchanged, or null if the order is unknown.
        if (!hasConnection()) return orderDao.getById(orderId)
        if (useDorsarix()) {
            // The remote refresh is best effort; on any failure the stored row is returned.
            return try {
                fetchStatuses(listOf(orderId))
                orderDao.getById(orderId)
            } catch (_: Throwable) {
                orderDao.getById(orderId)
            }
        }
        // The sandbox flag is re-read before each direct WB call; the Dorsarix path does not use the
        // throttler.
        throttler.setSandboxMode(tokenRepository.isSandboxEnabled())
        return try {
            fetchStatuses(listOf(orderId))
            orderDao.getById(orderId)
        } catch (_: Throwable) {
            orderDao.getById(orderId)
        }
    }

    suspend fun getOrderMarkingInfo(orderId: Long): WbOrderMarkingInfo? {
        val order = orderDao.getById(orderId) ?: return null
        var wbAccepted = ""
        var accepted = false
        var hint = ""
        var metaDetailsText = ""
        // Offline, the result carries only stored fields, with no WB marking, no acceptance and an
        // empty hint.
        if (hasConnection()) {
            try {
                val response = if (useDorsarix()) {
                    dorsarixWbOrderSync.fetchOrdersMeta(listOf(orderId))
                } else {
                    throttler.setSandboxMode(tokenRepository.isSandboxEnabled())
                    throttler.run { wbOrdersApi.getOrdersMeta(WbOrdersMetaRequest(listOf(orderId))) }
                }
                // The response is matched by id; if this order is absent, every value below stays
                // empty and acceptance stays false.
                val meta = response.orders.firstOrNull { it.id == orderId }
                val sgtinValue = meta?.meta?.sgtin?.value
                wbAccepted = extractSgtinString(sgtinValue).orEmpty()
                metaDetailsText = formatMetaDetails(meta?.metaDetails)
                val filled = isMetaValueFilled(sgtinValue)
                accepted = filled
                hint = when {
                    filled -> ResStr.s(R.string.wb_wb_kiz_accepted_meta)
                    // This only changes the hint; the marking still counts as not accepted unless
                    // the sgtin value itself is filled.
                    metaDetailsIndicateOk(meta?.metaDetails, "sgtin") -> ResStr.s(R.string.wb_wb_meta_details_ok)
                    else -> ResStr.s(R.string.wb_wb_kiz_meta_empty)
                }
            } catch (error: Exception) {
                hint = ResStr.s(R.string.wb_wb_meta_read_failed, error.message ?: hint)
            }
        }
        // A non-blank local scan takes precedence over the marking WB reports, so offline or
        // failed reads still show what was scanned.
        val displayMarking = order.scannedMarkingRaw.takeIf { it.isNotBlank() }
            ?: wbAccepted
        return WbOrderMarkingInfo(
            orderId = orderId,
            supplierStatus = order.supplierStatus,
            scannedMarkingRaw = order.scannedMarkingRaw,
            wbAcceptedSgtin = wbAccepted,
            displayMarking = displayMarking,
            markingAcceptedByWb = accepted,
            metaHint = hint,
            wbMetaDetails = metaDetailsText,
        )
    }

    fun uploadAssemblyLog(orderId: Long, logBody: String) {
        // appendLine ends the header with a newline, so the log body starts on its own line.
        val header = buildString {
            appendLine("event=wb_assembly")
            appendLine("orderId=$orderId")
            appendLine("time=${ScanTraceLogger.isoNow()}")
        }
        scanTraceLogger.uploadTraceBody("wb-assembly_$orderId", header + logBody)
    }

    suspend fun saveScannedMarking(orderId: Long, rawMarking: String) {
        // An unknown order is ignored, with nothing logged or saved.
        val order = orderDao.getById(orderId) ?: return
        val parsed = ChestnyZnakMarkingParser.parse(rawMarking)
        logMarkingDebug(
            step = "save_scanned",
            orderId = orderId,
            fields = mapOf(
                "raw" to rawMarking,
                "rawHex" to ScanTraceLogger.toHexPreview(rawMarking, 80),
                "gtin" to (parsed?.parsedFields?.gtin ?: ""),
                "crypto92" to (parsed?.let { ChestnyZnakMarkingParser.extractCryptoTail(it.rawValue) } ?: ""),
            ),
        )
        // If the marking does not parse, the detail is empty but the raw text is still saved.
        val gtinDetail = parsed?.parsedFields?.gtin
            ?.let { ResStr.s(R.string.wb_gtin_detail, it) }
            .orEmpty()
        // The existing sgtinAttached flag is kept as stored.
        orderDao.updateMarkingState(
            orderId,
            rawMarking,
            "scanned",
            gtinDetail,
            order.sgtinAttached,
        )
    }
}
