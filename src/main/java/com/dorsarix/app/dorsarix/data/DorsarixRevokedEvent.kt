package com.dorsarix.app.dorsarix.data

/**
 * Emitted by DorsarixAuthEvents.revoked. statusMessage matches the pending revoke message.
 */
data class DorsarixRevokedEvent(
    val title: String,
    val bodyText: String,
    val statusMessage: String,
)
