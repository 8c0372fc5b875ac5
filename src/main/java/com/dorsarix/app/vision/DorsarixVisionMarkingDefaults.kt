package com.dorsarix.app.vision

import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig

object DorsarixVisionMarkingDefaults {
    /**
     * Phone marking preset: the same code is reported again only after 900 ms by default, zoom
     * starts at 2.5x, frames are analysed at 1920x1080, and the bundle profile is off.
     */
    fun phoneConfig(
        duplicateDelayMs: Long = 900L,
        initialZoomRatio: Float = 2.5f
    ): DorsarixVisionConfig = DorsarixVisionConfig(
        scanMode = DorsarixScanMode.MARKING,
        duplicateCodeDelayMs = duplicateDelayMs,
        profilePure2DGs1 = true,
        profilePureStoreLinear = true,
        profileBundle = false,
        reportUnknownButValidCodesAsRawDocument = true,
        autoSwitchScanMode = true,
        autoFocusContinuous = true,
        analysisWidth = 1920,
        analysisHeight = 1080,
        initialZoomRatio = initialZoomRatio,
        enableAutozoom = true
    )
}
