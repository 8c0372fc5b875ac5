package com.dorsarix.app.ui

import com.dorsarix.app.dorsarix.DorsarixLicenseTexts

/**
 * Defaults give the initial screen: idle, not revoked, device enabled, QR scan shown, texts from
 * DorsarixLicenseTexts.
 */
data class DeviceActivationUiState(
    val title: String = DorsarixLicenseTexts.defaultTitle(),
    val text: String = DorsarixLicenseTexts.defaultText(),
    val bannerMessage: String = "",
    val retryLabel: String = DorsarixLicenseTexts.defaultRetryLabel(),
    val instructionLabel: String = DorsarixLicenseTexts.instructionLabel(null),
    val instructionUrl: String = "https://docs.example/help/device-connect",
    val isLoading: Boolean = false,
    val isRevoked: Boolean = false,
    val isDeviceDisabled: Boolean = false,
    val showQrScan: Boolean = true
)
