package com.dorsarix.app.vision

import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig

object DorsarixVisionMarkingDefaults {
    /**
     * Phone marking preset: the same code is reported again only after 900 ms by default, zoom
     * starts at 2.5x, frames are analysed at 1920x1080, and the torch is off.
     */
    fun phoneConfig(
        duplicateDelayMs: Long = 900L,
        initialZoomRatio: Float = 2.5f
    ): DorsarixVisionConfig = DorsarixVisionConfig(
        mode = DorsarixScanMode.MARKING,
        duplicateDelayMs = duplicateDelayMs,
        enableSound = true,
        enableVibration = true,
        enableTorch = false,
        enableAutoFocus = true,
        enableRoi = true,
        enableCenterFocusOnStart = true,
        analyzeWidth = 1920,
        analyzeHeight = 1080,
        initialZoomRatio = initialZoomRatio,
        enableCenterCropRetry = true
    )
}
