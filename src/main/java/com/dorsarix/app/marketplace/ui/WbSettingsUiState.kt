/*
 * Holds the single immutable snapshot the settings screen renders: server activation details,
 * marketplace token options, and transient busy and status feedback.
 */
package com.dorsarix.app.marketplace.ui

data class WbSettingsUiState(
    val serverUrl: String = "",
    val activationCode: String = "",
    val apiToken: String = "",
    val sandboxEnabled: Boolean = false,
    val statusMessage: String = "",
    val isBusy: Boolean = false,
    val isActivated: Boolean = false,
    val companyName: String = "",
    val deviceName: String = "",
)
