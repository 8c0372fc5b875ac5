/*
 * Shows the device activation screen, where the device is activated by scanning a code with the
 * phone camera or by typing a code by hand. Once the view is created, the fragment seeds its view
 * model from the host session. It then collects two flows while the view is at least STARTED: the
 * state flow redraws the banner, scan block, illustration and retry button, and the event flow
 * shows toasts or moves into the app. Scanned and typed codes are passed to the view model, which
 * produces the resulting state and events. The camera helper is paused whenever the scan block is
 * hidden and when the fragment pauses.
 */
package com.dorsarix.app.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.dorsarix.app.BarcodeHandlerFragment
import com.dorsarix.app.PhoneCameraScanHelper
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.dorsarix.data.PrivacyConsentStorage
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class DeviceActivationFragment : Hilt_DeviceActivationFragment(), BarcodeHandlerFragment {

    /**
     * Scoped to this fragment, so the state survives configuration changes while the views are
     * rebuilt.
     */
    val viewModel: DeviceActivationViewModel by viewModels()

    /**
     * The view fields are lateinit and assigned in onViewCreated, so reading any of them before
     * that throws.
     */
    lateinit var statusText: TextView
    lateinit var retryButton: Button
    lateinit var titleText: TextView
    lateinit var bodyText: TextView
    lateinit var revokedBanner: LinearLayout
    lateinit var revokedHintText: TextView
    lateinit var scanBlock: LinearLayout
    lateinit var illustration: ImageView
    lateinit var cameraButton: ImageButton

    lateinit var cameraHelper: PhoneCameraScanHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.screen_device_activation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusText = view.findViewById(R.id.deviceActivationStatusText)
        retryButton = view.findViewById(R.id.deviceActivationRetryButton)
        titleText = view.findViewById(R.id.deviceActivationTitleText)
        bodyText = view.findViewById(R.id.deviceActivationBodyText)
        revokedBanner = view.findViewById(R.id.deviceActivationRevokedBanner)
        revokedHintText = view.findViewById(R.id.deviceActivationRevokedHintText)
        scanBlock = view.findViewById(R.id.deviceActivationScanBlock)
        illustration = view.findViewById(R.id.deviceActivationIllustration)
        cameraButton = view.findViewById(R.id.deviceActivationCameraButton)

        // Runs before the collectors below are launched, so the first state they receive already
        // reflects the session.
        viewModel.applyFromSession(mainHost.session)

        cameraHelper = PhoneCameraScanHelper(
            fragment = this,
            button = cameraButton,
            container = view.findViewById<FrameLayout>(R.id.deviceActivationCameraContainer),
            configProvider = {
                DorsarixVisionConfig(
                    DorsarixScanMode.DOCUMENTS,
                    900L,
                    true,
                    true,
                    false,
                    true,
                    true,
                    true,
                )
            },
            onScanned = { raw, format -> handleBarcode(raw, format) },
            showToast = { mainHost.showToast(it) },
        )
        // Bound only after the camera button and container exist, because the helper receives both
        // here.
        cameraHelper.bind()

        view.findViewById<TextView>(R.id.deviceActivationWhatLink).setOnClickListener {
            // A blank or empty instruction URL in the session falls back to the built-in help
            // address.
            val url = mainHost.session.activationInstructionUrl.ifBlank {
                "https://vendor.example/help/device-connect"
            }
            openUrl(url)
        }
        view.findViewById<TextView>(R.id.deviceActivationOtherMethodsLink).setOnClickListener {
            showManualCodeDialog()
        }
        view.findViewById<TextView>(R.id.deviceActivationPrivacyLink).setOnClickListener {
            // Uses the cached privacy URL and falls back to a built-in address when none is
            // cached.
            val url = PrivacyConsentStorage.cachedUrl(requireContext()).ifBlank {
                "https://vendor.example/privacy"
            }
            openUrl(url)
        }

        retryButton.setOnClickListener { viewModel.retryServerCheck() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the latest state is
            // redrawn after the screen comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { s ->
                    titleText.text = s.title
                    // Banner is shown when revoked, or when disabled without a QR scan option
                    val showRevokedUi = s.isRevoked || (s.isDeviceDisabled && !s.showQrScan)
                    revokedBanner.visibility = if (showRevokedUi) View.VISIBLE else View.GONE
                    if (showRevokedUi) {
                        bodyText.text = s.text
                        revokedHintText.text = when {
                            // When a device is both revoked and disabled, the disabled hint wins.
                            // For example, isRevoked true with isDeviceDisabled true shows the
                            // disabled hint.
                            s.isDeviceDisabled -> getString(R.string.device_activation_disabled_hint)
                            else -> getString(R.string.device_activation_revoked_hint)
                        }
                    }
                    // A revoked state hides scanning even if showQrScan is set. With
                    // isDeviceDisabled true, showQrScan true and isRevoked false, the banner stays
                    // hidden and the scan block shows.
                    val showScan = s.showQrScan && !s.isRevoked
                    scanBlock.visibility = if (showScan) View.VISIBLE else View.GONE
                    cameraButton.visibility = if (showScan) View.VISIBLE else View.GONE
                    if (!showScan) {
                        // Pausing here keeps the camera from running behind a hidden scan block.
                        cameraHelper.onPause()
                    } else {
                        cameraHelper.updateButtonState()
                    }
                    illustration.setImageResource(
                        if (s.isRevoked || (s.isDeviceDisabled && !s.showQrScan)) {
                            R.drawable.illustration_device_revoked
                        } else {
                            R.drawable.illustration_device_scan
                        },
                    )
                    retryButton.text = s.retryLabel
                    // Disabling the button while loading prevents a second server check from
                    // starting during one already running.
                    retryButton.isEnabled = !s.isLoading
                    // The status line appears only with non-blank text and a visible scan block,
                    // though its trimmed text is set either way.
                    val showStatus = s.bannerMessage.isNotBlank() && showScan
                    statusText.visibility = if (showStatus) View.VISIBLE else View.GONE
                    statusText.text = s.bannerMessage.trim()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    if (event == null) return@collect
                    when (event) {
                        is DeviceActivationEvent.ShowMessage -> mainHost.showToast(event.text)
                        DeviceActivationEvent.EnterApp -> {
                            // Clears the activation flags in the session before leaving, so the
                            // shared session no longer reports a revoked or disabled device.
                            mainHost.session.activationIsRevoked = false
                            mainHost.session.activationIsDeviceDisabled = false
                            mainHost.session.activationBannerMessage = ""
                            mainHost.session.startupScreenFinished = true
                            mainHost.session.appInitialDataSyncDone = true
                            // Leaving this screen off the back stack keeps Back from returning to
                            // activation.
                            mainHost.navigate(Screen.HOME, addToBackStack = false)
                        }
                    }
                    // Consuming after handling keeps the same event from being handled again when
                    // collection restarts.
                    viewModel.consumeEvent()
                }
            }
        }

        UiStyleHelper.makeNotFocusable(retryButton)
        mainHost.applyGlobalUiStyle(view)
    }

    override fun onPause() {
        // Stops the camera before the fragment's own pause handling runs.
        cameraHelper.onPause()
        super.onPause()
    }

    /**
     * The format is ignored, and every code counts as handled.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        viewModel.activateFromBarcode(barcode)
        return true
    }

    private fun showManualCodeDialog() {
        // Returns silently when the fragment is not attached to an activity.
        val activityCtx = activity ?: return
        val density = resources.displayMetrics.density
        // The 20 is converted from dp to pixels by screen density, so at density 2.0 the side
        // padding is 40 px.
        val padH = (20 * density).toInt()
        val input = EditText(activityCtx).apply {
            hint = getString(R.string.device_activation_manual_hint)
            isSingleLine = true
            textSize = 18f
        }
        val container = FrameLayout(activityCtx).apply {
            setPadding(padH, (12 * density).toInt(), padH, 0)
            addView(input)
        }
        // The typed text is trimmed before activation, so a code entered with stray spaces is
        // still sent bare.
        AlertDialog.Builder(activityCtx)
            .setTitle(R.string.device_activation_manual_title)
            .setView(container)
            .setPositiveButton(R.string.device_activation_manual_activate) { _, _ ->
                viewModel.activateManualCode(input.text.trim().toString())
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun openUrl(url: String) {
        // A failure to start the viewer, such as no app being able to open the link, turns into a
        // toast instead of a crash.
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure {
            mainHost.showToast(getString(R.string.activation_open_url_failed))
        }
    }
}
