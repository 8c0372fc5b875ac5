/*
 * Data parsed from an activation QR code; only the code is required.
 */
package com.dorsarix.app.marketplace.wb

data class DorsarixActivationQr(
    val activationCode: String,
    val serverUrl: String? = null,
    val isAccountEnrollment: Boolean = false,
    val rawPayload: String? = null,
)
