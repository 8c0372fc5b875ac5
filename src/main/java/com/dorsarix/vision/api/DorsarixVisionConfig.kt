/*
 * Immutable settings for a scan session; every field has a default, so callers override only what
 * they need.
 */
package com.dorsarix.vision.api

data class DorsarixVisionConfig(
    val mode: DorsarixScanMode = DorsarixScanMode.ORDER_PICKING,
    val duplicateDelayMs: Long = 1200,
    val enableSound: Boolean = true,
    val enableVibration: Boolean = true,
    val enableTorch: Boolean = false,
    val enableAutoFocus: Boolean = true,
    val enableRoi: Boolean = true,
    val enableCenterFocusOnStart: Boolean = true,
    val analyzeWidth: Int = 1280,
    val analyzeHeight: Int = 720,
    val initialZoomRatio: Float = 1f,
    val enableCenterCropRetry: Boolean = false
)
