package com.dorsarix.app.marketplace.ui

/**
 * Фаза пакетной сборки WB.
 */
enum class WbBatchPhase {
    /**
     * Initial phase: the batch assembly state starts here, sticker field focused.
     */
    WAIT_STICKER,
    WAIT_MARKING,
    READY_TO_CLOSE,
}
