/*
 * Spaces out the moments when requests start. Callers queue on a mutex, wait until the minimum
 * interval since the previous start has passed, record the new start time, and then run their
 * block outside the lock. Blocks may therefore overlap, but their starts stay apart. sandboxMode
 * is read at each call to pick the interval.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.WbApiConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class WbRequestThrottler @Inject constructor() {
    private val mutex = Mutex()
    /**
     * Starts at 0, so on the first call the elapsed time is huge and no wait happens.
     */
    private var lastRequestAt = 0L
    var sandboxMode = false

    suspend fun <T> run(block: suspend () -> T): T {
        val minIntervalMs = if (sandboxMode) SANDBOX_INTERVAL_MS else WbApiConfig.MIN_REQUEST_INTERVAL_MS
        mutex.withLock {
            val elapsed = System.currentTimeMillis() - lastRequestAt
            // With a 1500 ms interval and 400 ms elapsed, waitMs is 1100 and the caller sleeps
            // that long.
            val waitMs = minIntervalMs - elapsed
            if (waitMs > 0) delay(waitMs)
            // The clock is read again after the delay, so the next gap counts from the real start.
            lastRequestAt = System.currentTimeMillis()
        }
        return block()
    }

    private companion object {
        const val SANDBOX_INTERVAL_MS = 1_500L
    }
}
