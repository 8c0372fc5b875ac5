/*
 * Collects the steps of attaching an SGTIN to one order as key=value lines in memory. flush
 * uploads them as a single body named after the order id. The header lines are written at
 * construction, step, reject and success append to the list, and flush uploads all lines gathered
 * so far.
 */
package com.dorsarix.app

/**
 * Собирает шаги привязки SGTIN к заказу и выгружает их одним телом через [ScanTraceLogger].
 */
class WbSgtinAttachTrace(
    private val logger: ScanTraceLogger,
    private val orderId: Long
) {
    private val lines = ArrayList<String>()
    /**
     * Set by reject or success. It only decides whether flush adds the no-result marker.
     */
    private var finished = false

    init {
        line("event=wb_sgtin_pipeline")
        line("orderId=$orderId")
        line("time=${ScanTraceLogger.isoNow()}")
    }

    fun step(phase: String, details: Map<String, String> = emptyMap()) {
        line("--- $phase ---")
        details.forEach { (k, v) ->
            line("$k=${ScanTraceLogger.escapeForLog(v)}")
        }
    }

    fun reject(phase: String, reason: String) {
        line("--- REJECTED at $phase ---")
        line("reason=${ScanTraceLogger.escapeForLog(reason)}")
        finished = true
    }

    fun success() {
        line("--- SUCCESS ---")
        finished = true
    }

    fun flush() {
        if (!finished) {
            line("--- END (no explicit result) ---")
        }
        // lines is not cleared, so a second flush re-uploads everything, plus any marker added
        // again.
        val body = lines.joinToString("\n")
        logger.uploadTraceBody("wb-sgtin-flow_$orderId", body)
    }

    private fun line(text: String) {
        lines.add(text)
    }
}
