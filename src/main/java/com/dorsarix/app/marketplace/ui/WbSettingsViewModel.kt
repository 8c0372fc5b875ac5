/*
 * Drives the marketplace settings screen by keeping one WbSettingsUiState in a state flow and
 * writing it through to the session and token repositories. Field edits change only the in-memory
 * state. save(), activate(), testConnection() and applyFromQr() are where values get stored, and
 * each calls invalidate() on the matching API provider after storing. Activation and connection
 * checks run in viewModelScope, set isBusy while they work and report the outcome through
 * statusMessage. The state starts from stored session and token values, and refreshFromSession()
 * re-reads the session part later.
 */
package com.dorsarix.app.marketplace.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.WbQrParser
import com.dorsarix.app.marketplace.wb.data.WbApiProvider
import com.dorsarix.app.marketplace.wb.data.WbOrderRepository
import com.dorsarix.app.marketplace.wb.data.WbResult
import com.dorsarix.app.marketplace.wb.data.WbTokenRepository
import com.dorsarix.app.dorsarix.data.DorsarixApiProvider
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WbSettingsViewModel @Inject constructor(
    private val tokenRepository: WbTokenRepository,
    private val orderRepository: WbOrderRepository,
    private val apiProvider: WbApiProvider,
    private val dorsarixSession: DorsarixSessionRepository,
    private val dorsarixDeviceService: DorsarixDeviceService,
    private val dorsarixApiProvider: DorsarixApiProvider,
) : ViewModel() {

    /**
     * Seeded from storage at construction. activationCode always starts empty because nothing here
     * reads it back from a repository.
     */
    private val _state = MutableStateFlow(
        WbSettingsUiState(
            serverUrl = dorsarixSession.getBaseUrl(),
            activationCode = "",
            apiToken = tokenRepository.apiToken,
            sandboxEnabled = tokenRepository.isSandboxEnabled(),
            isActivated = dorsarixSession.isActivated(),
            companyName = dorsarixSession.companyName,
            deviceName = dorsarixSession.deviceName,
        )
    )
    /**
     * Read-only view for the UI; every write goes through _state inside this class.
     */
    val state: StateFlow<WbSettingsUiState> = _state.asStateFlow()

    /**
     * Re-reads only the session-backed fields, so unsaved edits to the token, sandbox flag and
     * activation code stay as they are.
     */
    fun refreshFromSession() {
        _state.value = _state.value.copy(
            serverUrl = dorsarixSession.getBaseUrl(),
            isActivated = dorsarixSession.isActivated(),
            companyName = dorsarixSession.companyName,
            deviceName = dorsarixSession.deviceName,
        )
    }

    /**
     * These edits touch only the in-memory state; nothing reaches storage until save() or one of
     * the network actions runs.
     */
    fun updateServerUrl(value: String) {
        _state.value = _state.value.copy(serverUrl = value)
    }

    fun updateActivationCode(value: String) {
        _state.value = _state.value.copy(activationCode = value)
    }

    fun updateToken(value: String) {
        _state.value = _state.value.copy(apiToken = value)
    }

    fun setSandbox(enabled: Boolean) {
        _state.value = _state.value.copy(sandboxEnabled = enabled)
        // Only the provider is invalidated here; the sandbox flag itself is stored by save(),
        // testConnection() or a token QR.
        apiProvider.invalidate()
    }

    /**
     * Stores every editable field except activationCode, then sets the saved message. It runs
     * synchronously on the caller's thread and never sets isBusy.
     */
    fun save() {
        dorsarixSession.saveBaseUrl(_state.value.serverUrl)
        dorsarixApiProvider.invalidate()
        tokenRepository.saveApiToken(_state.value.apiToken)
        tokenRepository.setSandboxEnabled(_state.value.sandboxEnabled)
        apiProvider.invalidate()
        _state.value = _state.value.copy(
            statusMessage = ResStr.s(R.string.common_settings_saved),
        )
    }

    /**
     * Launches a coroutine, so the call returns at once and the outcome arrives later through
     * state. The code is trimmed first, so " ABC " is sent as "ABC".
     */
    fun activate() {
        viewModelScope.launch {
            _state.value = _state.value.copy(
                isBusy = true,
                statusMessage = ResStr.s(R.string.activation_activating),
            )
            // The typed server URL is stored and the provider reset before the request, so the
            // stored URL matches the one on screen when activation is attempted.
            dorsarixSession.saveBaseUrl(_state.value.serverUrl)
            dorsarixApiProvider.invalidate()
            // Each of the two branches clears isBusy. On failure, isActivated is re-read from the
            // session, and the exception message becomes the status, or a generic string when the
            // message is null.
            dorsarixDeviceService.activate(_state.value.activationCode.trim())
                .onSuccess {
                    // Company and device names come from the session rather than from the success
                    // value, which is not used.
                    _state.value = _state.value.copy(
                        isBusy = false,
                        isActivated = true,
                        companyName = dorsarixSession.companyName,
                        deviceName = dorsarixSession.deviceName,
                        statusMessage = ResStr.s(R.string.wb_device_connected),
                    )
                }
                .onFailure { error ->
                    _state.value = _state.value.copy(
                        isBusy = false,
                        isActivated = dorsarixSession.isActivated(),
                        statusMessage = error.message ?: ResStr.s(R.string.activation_error),
                    )
                }
        }
    }

    /**
     * Tries the activation QR format first and falls back to the token format only when that
     * returns null. Returns false when neither parses, leaving state and storage untouched.
     */
    fun applyFromQr(raw: String): Boolean {
        WbQrParser.parseActivation(raw)?.let { qr ->
            dorsarixSession.saveBaseUrl(qr.serverUrl ?: _state.value.serverUrl)
            _state.value = _state.value.copy(
                serverUrl = dorsarixSession.getBaseUrl(),
                activationCode = qr.activationCode,
                statusMessage = ResStr.s(R.string.wb_activation_code_from_qr),
            )
            dorsarixApiProvider.invalidate()
            return true
        }

        // A token QR is stored immediately, without save(), and replaces both the token and the
        // sandbox flag in state.
        val parsed = WbQrParser.parse(raw) ?: return false
        tokenRepository.saveApiToken(parsed.apiToken)
        tokenRepository.setSandboxEnabled(parsed.sandbox)
        apiProvider.invalidate()
        _state.value = _state.value.copy(
            apiToken = parsed.apiToken,
            sandboxEnabled = parsed.sandbox,
            statusMessage = ResStr.s(R.string.wb_settings_from_qr),
        )
        return true
    }

    /**
     * Stores the server URL first, then either hands off to activation or stores the token
     * settings and checks them through the order repository.
     */
    fun testConnection() {
        viewModelScope.launch {
            _state.value = _state.value.copy(
                isBusy = true,
                statusMessage = ResStr.s(R.string.wb_checking_connection),
            )
            dorsarixSession.saveBaseUrl(_state.value.serverUrl)
            dorsarixApiProvider.invalidate()

            // A pending activation code is used before the token is checked
            if (_state.value.activationCode.isNotBlank() && !dorsarixSession.isActivated()) {
                // activate() launches its own coroutine and this one returns, so isBusy stays true
                // until that activation finishes. On this path the token is neither saved nor
                // checked.
                activate()
                return@launch
            }

            tokenRepository.saveApiToken(_state.value.apiToken)
            tokenRepository.setSandboxEnabled(_state.value.sandboxEnabled)
            apiProvider.invalidate()

            // Success refreshes the session fields and puts the repository's mode label into the
            // message. An error shows only its message and leaves isActivated and the names
            // unchanged.
            when (val result = orderRepository.testConnection()) {
                is WbResult.Success -> {
                    _state.value = _state.value.copy(
                        isBusy = false,
                        isActivated = dorsarixSession.isActivated(),
                        companyName = dorsarixSession.companyName,
                        deviceName = dorsarixSession.deviceName,
                        statusMessage = ResStr.s(R.string.wb_connection_ok, orderRepository.apiModeLabel()),
                    )
                }
                is WbResult.Error -> {
                    _state.value = _state.value.copy(
                        isBusy = false,
                        statusMessage = result.message,
                    )
                }
            }
        }
    }
}
