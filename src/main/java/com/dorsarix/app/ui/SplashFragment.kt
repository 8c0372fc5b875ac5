/*
 * Shows the splash screen with the app version and a live status text, then routes to home or
 * device activation once the view model reports a navigation result. Two coroutines collect the
 * status and navigation flows, and the Activation branch copies license details into the shared
 * session before navigating.
 */
package com.dorsarix.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {
    @Inject
    lateinit var dorsarixDeviceService: DorsarixDeviceService
    private val viewModel: SplashViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen_splash, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusView = view.findViewById<TextView>(R.id.splashStatusText)
        view.findViewById<TextView>(R.id.splashVersionText).text = getString(R.string.version_label, mainHost.currentVersionName())
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so no
            // text or navigation is applied while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.statusMessage.collect {
                    statusView.text = it
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigation.collect { navigation ->
                    when (navigation) {
                        // A null value means no decision yet, so nothing happens.
                        null -> Unit
                        SplashNavigation.Home -> {
                            mainHost.session.startupScreenFinished = true
                            mainHost.session.appInitialDataSyncDone = true
                            mainHost.navigate(Screen.HOME, false)
                        }
                        is SplashNavigation.Activation -> {
                            dorsarixDeviceService.applyLicenseToSession(mainHost.session, navigation.license)
                            // A null banner becomes an empty string, and surrounding whitespace is
                            // removed.
                            mainHost.session.activationBannerMessage = navigation.bannerMessage?.trim().orEmpty()
                            // Revoked is true only when the license title equals this exact
                            // string; a null license gives false.
                            mainHost.session.activationIsRevoked = navigation.license?.title == "Страница недоступна"
                            mainHost.session.activationIsDeviceDisabled = navigation.deviceDisabled
                            mainHost.navigate(Screen.DEVICE_ACTIVATION, false)
                        }
                    }
                }
            }
        }
        // The check begins after both collectors are launched, but they collect only once the view
        // reaches STARTED.
        viewModel.startStartupCheck()
    }
}
