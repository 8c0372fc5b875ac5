/*
 * Runs the startup check and turns its outcome into a destination for the splash screen.
 * startStartupCheck launches a coroutine in viewModelScope that sets the status text, reuses a
 * fresh cached startup or asks the device service, syncs app data when ready, and then publishes
 * Home or Activation. The screen observes navigation and statusMessage, and navigation stays null
 * until the check has finished.
 */
package com.dorsarix.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.AppStartupDataSync
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixStartupOutcome
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SplashViewModel @Inject constructor(
    private val dorsarixDeviceService: DorsarixDeviceService,
    private val appStartupDataSync: AppStartupDataSync
) : ViewModel() {

    /**
     * Null means no destination yet; once it is set, later startStartupCheck calls return early.
     */
    private val _navigation = MutableStateFlow<SplashNavigation?>(null)
    val navigation: StateFlow<SplashNavigation?> = _navigation.asStateFlow()
    private val _statusMessage = MutableStateFlow(ResStr.s(R.string.activation_checking_subscription))

    val statusMessage: StateFlow<String> = _statusMessage.asStateFlow()

    private var startupJob: Job? = null

    /**
     * Can be called on every screen start: it returns early when a destination is already chosen
     * or a check is still running.
     */
    fun startStartupCheck() {
        if (_navigation.value != null) return
        if (startupJob?.isActive == true) return
        startupJob = viewModelScope.launch {
            // The first message depends on activation: an activated device shows the subscription
            // check, any other device shows the device check.
            _statusMessage.value = if (dorsarixDeviceService.isDeviceActivated()) {
                ResStr.s(R.string.activation_checking_subscription)
            } else {
                ResStr.s(R.string.activation_checking_device)
            }
            // While the last bootstrap is fresh and the licence active, its answer stands (as on resume).
            when (val outcome = if (dorsarixDeviceService.canUseCachedStartup()) DorsarixStartupOutcome.Ready else dorsarixDeviceService.checkStartup()) {
                DorsarixStartupOutcome.Ready -> {
                    _statusMessage.value = ResStr.s(R.string.activation_loading_data)
                    // syncAll forwards each progress message into statusMessage, and Home is
                    // published only after syncAll returns.
                    appStartupDataSync.syncAll { message ->
                        _statusMessage.value = message
                    }
                    _navigation.value = SplashNavigation.Home
                }
                is DorsarixStartupOutcome.NeedsActivation -> {
                    _navigation.value = SplashNavigation.Activation(
                        license = outcome.license,
                        bannerMessage = outcome.message,
                        deviceDisabled = outcome.deviceDisabled
                    )
                }
                is DorsarixStartupOutcome.NetworkError -> {
                    // A network error still routes to activation, with no licence and the error
                    // text as the banner; deviceDisabled keeps its default of false.
                    _navigation.value = SplashNavigation.Activation(
                        license = null,
                        bannerMessage = outcome.message
                    )
                }
            }
        }
    }
}
