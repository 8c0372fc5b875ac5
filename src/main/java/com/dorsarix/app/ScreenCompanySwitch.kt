/*
 * Classifies screens. The global company-switch scan is refused on splash, on device activation
 * and on the five scan screens that isOperationalScanScreen also lists; every other screen allows
 * it.
 */
package com.dorsarix.app

/** Вне путей авторизации и операционных экранов сканирования. */
fun Screen.allowsGlobalCompanySwitchScan(): Boolean = when (this) {
    Screen.SPLASH,
    Screen.DEVICE_ACTIVATION,
    -> false

    Screen.WB_ASSEMBLY,
    Screen.WB_BATCH_ASSEMBLY,
    Screen.COLLECTION_SCAN,
    Screen.ASSEMBLY_SCAN,
    Screen.OZON_CARGO_SCAN,
    -> false

    else -> true
}

fun Screen.isOperationalScanScreen(): Boolean = when (this) {
    Screen.WB_ASSEMBLY,
    Screen.WB_BATCH_ASSEMBLY,
    Screen.COLLECTION_SCAN,
    Screen.ASSEMBLY_SCAN,
    Screen.OZON_CARGO_SCAN,
    -> true
    else -> false
}
