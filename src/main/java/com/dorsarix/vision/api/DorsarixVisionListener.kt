/*
 * Callback pair through which an implementer receives each scan result or error.
 */
package com.dorsarix.vision.api

interface DorsarixVisionListener {
    fun onScan(result: DorsarixScanResult)
    fun onError(error: Throwable)
}
