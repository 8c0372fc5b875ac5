/*
 * Names the two phases of batch assembly: waiting for a posting, and assembling it.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

enum class OzonFbsBatchPhase {
    WAIT_POSTING,
    ASSEMBLY,
}
