/*
 * Sends diagnostic events to the device API, but only while the session is activated and the
 * trimmed message is not empty. `report` sends in the background and drops a repeat of the same
 * level, module, screen and message within 15 seconds. `reportWarning` goes through `report` with
 * level "warning". `reportCrash` skips that check and blocks the calling thread for up to 2.5
 * seconds. Both paths swallow any failure of the API call.
 */
package com.dorsarix.app.dorsarix.data

import com.dorsarix.app.Screen
import com.dorsarix.app.dorsarix.data.api.DorsarixReportEventRequest
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class DeviceEventReporter @Inject constructor(
    private val session: DorsarixSessionRepository,
    private val apiProvider: DorsarixApiProvider,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later reports, and IO
     * suits the network call.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Maps each dedupe key to the time of its latest report call and is shared by any calling
     * thread.
     */
    private val recent = ConcurrentHashMap<String, Long>()

    fun report(
        message: String,
        screen: Screen? = null,
        module: String? = null,
        httpStatus: Int? = null,
        level: String = "error",
        meta: Map<String, String> = emptyMap(),
    ) {
        if (!session.isActivated()) return
        val body = message.trim()
        if (body.isEmpty()) return
        // For example, level "error", no module, a screen named Home and the body "Timeout" give
        // the key "error||Home|Timeout".
        val key = listOf(level, module.orEmpty(), screen?.name.orEmpty(), body).joinToString("|")
        val now = System.currentTimeMillis()
        // Every call refreshes the timestamp; repeats within DEDUPE_MS are dropped.
        val last = recent.put(key, now)
        // For example, the same key at 0 ms and again at 10000 ms is dropped, because 10000 is
        // below 15000.
        if (last != null && now - last < DEDUPE_MS) return
        scope.launch {
            runCatching {
                apiProvider.deviceApi.reportEvent(
                    DorsarixReportEventRequest(
                        message = body.take(2000),
                        screen = screen?.name,
                        module = module,
                        level = level,
                        httpStatus = httpStatus,
                        meta = meta.takeIf { it.isNotEmpty() },
                    )
                )
            }
        }
    }

    fun reportWarning(
        message: String,
        screen: Screen? = null,
        module: String? = null,
    ) {
        report(
            message = message,
            screen = screen,
            module = module,
            level = "warning",
        )
    }

    companion object {
        private const val DEDUPE_MS = 15_000L
        private const val CRASH_REPORT_TIMEOUT_MS = 2500L
    }

    /** Блокирует до отправки или таймаута. */
    fun reportCrash(message: String, meta: Map<String, String> = emptyMap()) {
        if (!session.isActivated()) return
        val body = message.trim()
        if (body.isEmpty()) return
        // withTimeoutOrNull returns null after 2500 ms and runCatching absorbs errors, so the
        // method always returns normally.
        runBlocking(Dispatchers.IO) {
            withTimeoutOrNull(CRASH_REPORT_TIMEOUT_MS) {
                runCatching {
                    apiProvider.deviceApi.reportEvent(
                        DorsarixReportEventRequest(
                            message = body.take(2000),
                            level = "error",
                            module = "crash",
                            meta = meta.takeIf { it.isNotEmpty() },
                        )
                    )
                }
            }
        }
    }

}
