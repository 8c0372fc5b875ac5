/*
 * Drives the device activation screen: it turns session data or server answers into one
 * `DeviceActivationUiState` and signals the UI through a separate single-slot event flow.
 * `applyFromSession`, `applyDeviceDisabled`, `applyLicense` and `openQrScanMode` only rewrite the
 * state. `retryServerCheck`, `activateFromBarcode` and `activateManualCode` call
 * `DorsarixDeviceService` in `viewModelScope`. On success, these three hand off to
 * `enterAppWithDataSync`, which runs the startup data sync and then emits `EnterApp`. `isLoading`
 * stays true from the start of a server call until either a failure branch or the end of the sync
 * clears it.
 */
package com.dorsarix.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorsarix.app.AppSession
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.ActivationErrorMessages
import com.dorsarix.app.dorsarix.DorsarixLicenseTexts
import com.dorsarix.app.dorsarix.data.AppStartupDataSync
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixStartupOutcome
import com.dorsarix.app.dorsarix.data.api.DorsarixLicenseDto

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DeviceActivationViewModel @Inject constructor(
    private val dorsarixDeviceService: DorsarixDeviceService,
    private val appStartupDataSync: AppStartupDataSync,
) : ViewModel() {

    /**
     * Every writer uses `copy` inside `update`, so any field a method does not name keeps its
     * previous value.
     */
    private val _state = MutableStateFlow(DeviceActivationUiState())
    val state: StateFlow<DeviceActivationUiState> = _state.asStateFlow()

    /**
     * Holds at most one pending event: a new event replaces one the UI has not yet cleared with
     * `consumeEvent`.
     */
    private val _events = MutableStateFlow<DeviceActivationEvent?>(null)
    val events: StateFlow<DeviceActivationEvent?> = _events.asStateFlow()

    /**
     * The branch order sets priority: a disabled device wins over a revoked licence, and both win
     * over the plain not-activated case.
     */
    fun applyFromSession(session: AppSession) {
        when {
            session.activationIsDeviceDisabled ->
                applyDeviceDisabled(session.activationBannerMessage)
            session.activationIsRevoked -> {
                applyLicense(
                    license = DorsarixLicenseDto(
                        isActive = false,
                        title = session.activationLicenseTitle.ifBlank { "Страница недоступна" },
                        text = session.activationLicenseText.ifBlank { DorsarixLicenseTexts.revokedText() },
                    ),
                    bannerMessage = session.activationBannerMessage,
                    revoked = true,
                )
            }
            else -> {
                // Blank session values become null, which lets applyLicense and DorsarixLicenseTexts
                // apply their own defaults.
                applyLicense(
                    license = DorsarixLicenseDto(
                        isActive = false,
                        title = session.activationLicenseTitle.ifBlank { null },
                        text = session.activationLicenseText.ifBlank { null },
                    ),
                    bannerMessage = session.activationBannerMessage,
                    revoked = false,
                )
            }
        }
    }

    /**
     * The server message becomes the body text, so the banner is cleared rather than showing it
     * twice; instruction fields are left as they were.
     */
    fun applyDeviceDisabled(serverMessage: String?) {
        val text = serverMessage?.takeIf { it.isNotBlank() } ?: DorsarixLicenseTexts.deviceDisabledText()
        _state.update {
            it.copy(
                title = DorsarixLicenseTexts.deviceDisabledTitle(),
                text = text,
                bannerMessage = "",
                retryLabel = DorsarixLicenseTexts.deviceDisabledRetryLabel(),
                isRevoked = false,
                isDeviceDisabled = true,
                showQrScan = false,
            )
        }
    }

    /**
     * Title example: a null license or a blank title falls back to the placeholder, which is then
     * shown as the localized scan title. A licence title "X" is shown as "X". When `revoked` is
     * true, the license's title, text and retry label are ignored.
     */
    fun applyLicense(license: DorsarixLicenseDto?, bannerMessage: String?, revoked: Boolean = false) {
        _state.update {
            it.copy(
                title = when {
                    revoked -> "Страница недоступна"
                    else -> {
                        val fromApi = license?.title?.takeIf { t -> t.isNotBlank() }
                            ?: "Доступ к сервису не настроен"
                        // The generic placeholder title is shown as the localized scan title.
                        when (fromApi) {
                            "Доступ к сервису не настроен" ->
                                ResStr.s(R.string.device_activation_scan_title)
                            else -> fromApi
                        }
                    }
                },
                text = when {
                    // Revoked screens always use the fixed revoked text and retry label, whatever
                    // the license carries.
                    revoked -> DorsarixLicenseTexts.revokedText()
                    else -> DorsarixLicenseTexts.text(license)
                },
                bannerMessage = ActivationErrorMessages.sanitize(bannerMessage),
                retryLabel = when {
                    revoked -> DorsarixLicenseTexts.revokedRetryLabel()
                    else -> DorsarixLicenseTexts.retryLabel(license)
                },
                instructionLabel = DorsarixLicenseTexts.instructionLabel(license),
                instructionUrl = DorsarixLicenseTexts.instructionUrl(license),
                isRevoked = revoked,
                isDeviceDisabled = false,
                showQrScan = !revoked,
            )
        }
    }

    /**
     * Only the listed fields change; `isRevoked` and the instruction label and URL keep their
     * earlier values.
     */
    fun openQrScanMode() {
        _state.update {
            it.copy(
                title = ResStr.s(R.string.device_activation_scan_title),
                text = "",
                bannerMessage = "",
                retryLabel = DorsarixLicenseTexts.defaultRetryLabel(),
                isDeviceDisabled = false,
                showQrScan = true,
            )
        }
    }

    /**
     * Called by the UI after it has handled an event, so the same event is not handled again after
     * recomposition or resubscription.
     */
    fun consumeEvent() {
        _events.value = null
    }

    fun retryServerCheck() {
        // On the disabled-device screen, the first retry only switches to scan mode. Once
        // `showQrScan` is true, later retries reach the server check below.
        if (_state.value.isDeviceDisabled && !_state.value.showQrScan) {
            openQrScanMode()
            return
        }
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isLoading = true,
                    bannerMessage = ResStr.s(R.string.activation_checking_subscription),
                )
            }
            // For `Ready`, `isLoading` is left true here; `enterAppWithDataSync` clears it only
            // after the sync finishes.
            when (val outcome = dorsarixDeviceService.checkStartup()) {
                DorsarixStartupOutcome.Ready -> {
                    enterAppWithDataSync()
                }
                is DorsarixStartupOutcome.NeedsActivation -> {
                    if (outcome.deviceDisabled) {
                        applyDeviceDisabled(outcome.message)
                    } else {
                        applyLicense(
                            license = outcome.license,
                            bannerMessage = outcome.message,
                            revoked = false,
                        )
                    }
                    // Needed because neither `applyDeviceDisabled` nor `applyLicense` touches
                    // `isLoading`.
                    _state.update { it.copy(isLoading = false) }
                }
                is DorsarixStartupOutcome.NetworkError -> {
                    // A network error keeps the current title and text and replaces only the
                    // banner, so the user can retry from the same screen.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            bannerMessage = outcome.message,
                        )
                    }
                }
            }
        }
    }

    fun activateFromBarcode(raw: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, bannerMessage = ResStr.s(R.string.activation_checking_code)) }
            dorsarixDeviceService.activateFromScan(raw)
                .onSuccess {
                    enterAppWithDataSync()
                }
                .onFailure { error ->
                    val msg = ActivationErrorMessages.sanitize(error.message, error)
                        .ifBlank { ResStr.s(R.string.activation_connect_failed) }
                    _state.update { it.copy(isLoading = false, bannerMessage = msg) }
                    _events.value = DeviceActivationEvent.ShowMessage(msg)
                }
        }
    }

    fun activateManualCode(code: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, bannerMessage = ResStr.s(R.string.activation_activating)) }
            dorsarixDeviceService.activate(code)
                .onSuccess {
                    enterAppWithDataSync()
                }
                .onFailure { error ->
                    _state.update {
                        it.copy(
                            isLoading = false,
                            bannerMessage = ActivationErrorMessages.sanitize(error.message, error)
                                .ifBlank { ResStr.s(R.string.activation_error) },
                        )
                    }
                }
        }
    }

    /**
     * Starts its own coroutine, so callers inside a launch return at once while the sync runs.
     */
    private fun enterAppWithDataSync() {
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isLoading = true,
                    bannerMessage = ResStr.s(R.string.activation_loading_data),
                )
            }
            // Each status string the sync reports replaces the banner, giving live progress while
            // `isLoading` stays true.
            appStartupDataSync.syncAll { status ->
                _state.update { it.copy(bannerMessage = status) }
            }
            // The state is reset before `EnterApp` is emitted, so the screen is no longer loading
            // when the UI reacts to the event.
            _state.update { it.copy(isLoading = false, bannerMessage = "") }
            _events.value = DeviceActivationEvent.EnterApp
        }
    }
}
