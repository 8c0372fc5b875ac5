/*
 * A settings screen for a marketplace connection. It shows a view model's state in two text fields
 * and two labels, and sends field edits back through text watchers. Its buttons activate the
 * connection or test it. Scanned codes arrive from the embedded phone camera or through
 * handleBarcode, and both paths go through importFromQr. State is collected only while the view is
 * at least STARTED, onResume reloads it from the session, and onPause stops the camera.
 */
package com.dorsarix.app.marketplace.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorsarix.app.BarcodeHandlerFragment
import com.dorsarix.app.PhoneCameraScanHelper
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WbSettingsFragment : Hilt_WbSettingsFragment(), BarcodeHandlerFragment {

    private val viewModel: WbSettingsViewModel by viewModels()

    private lateinit var serverUrlEdit: EditText
    private lateinit var activationCodeEdit: EditText
    private lateinit var infoText: TextView
    private lateinit var statusText: TextView
    private lateinit var cameraHelper: PhoneCameraScanHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.screen_wb_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        serverUrlEdit = view.findViewById(R.id.wbServerUrlEditText)
        activationCodeEdit = view.findViewById(R.id.wbActivationCodeEditText)
        infoText = view.findViewById(R.id.wbDorsarixInfoText)
        statusText = view.findViewById(R.id.wbSettingsStatusText)
        val camBtn = view.findViewById<ImageButton>(R.id.wbSettingsCameraButton)
        val camFrame = view.findViewById<FrameLayout>(R.id.wbSettingsCameraContainer)
        // Scanned text is passed to importFromQr and the callback's second argument is ignored.
        cameraHelper = PhoneCameraScanHelper(
            fragment = this,
            button = camBtn,
            container = camFrame,
            configProvider = { DorsarixVisionConfig(DorsarixScanMode.DOCUMENTS, 900) },
            onScanned = { raw, _ -> importFromQr(raw) },
            showToast = { mainHost.showToast(it) }
        ).also { it.bind() }

        view.findViewById<ImageButton>(R.id.wbSettingsBackButton).setOnClickListener {
            mainHost.navigate(Screen.WB_SUPPLIES)
        }

        view.findViewById<Button>(R.id.wbActivateButton).setOnClickListener {
            // The session's initial-sync flag is cleared before each activation, the same as after
            // a successful QR import.
            mainHost.session.wbMarketplaceInitialSyncDone = false
            viewModel.activate()
        }

        view.findViewById<Button>(R.id.wbTestButton).setOnClickListener {
            viewModel.testConnection()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { st ->
                    if (serverUrlEdit.text.toString() != st.serverUrl) {
                        serverUrlEdit.setText(st.serverUrl)
                    }
                    if (activationCodeEdit.text.toString() != st.activationCode) {
                        activationCodeEdit.setText(st.activationCode)
                    }
                    // If activated with company "A" and a blank device name, the label shows "A";
                    // with device "B" it shows "A" and "B" on two lines.
                    infoText.text = if (st.isActivated) {
                        buildString {
                            append(st.companyName)
                            if (st.deviceName.isNotBlank()) {
                                append("\n")
                                append(st.deviceName)
                            }
                        }
                    } else {
                        ResStr.s(R.string.wb_scan_qr_or_enter_license)
                    }
                    statusText.text = st.statusMessage
                    // Both buttons stay disabled while the view model is busy, so activate and
                    // test cannot be started again until the current call finishes.
                    view.findViewById<Button>(R.id.wbActivateButton).isEnabled = !st.isBusy
                    view.findViewById<Button>(R.id.wbTestButton).isEnabled = !st.isBusy
                }
            }
        }

        // Watchers are added after the collector is launched, and each edit is pushed to the view
        // model.
        serverUrlEdit.addTextChangedListener(
            SimpleTextWatcher { viewModel.updateServerUrl(it) }
        )
        activationCodeEdit.addTextChangedListener(
            SimpleTextWatcher { viewModel.updateActivationCode(it) }
        )

        // Кнопки этого экрана не берут фокус (см. UiStyleHelper.makeNotFocusable).
        UiStyleHelper.makeNotFocusable(
            view.findViewById<View>(R.id.wbSettingsBackButton),
            view.findViewById<View>(R.id.wbActivateButton),
            view.findViewById<View>(R.id.wbTestButton)
        )

        mainHost.applyGlobalUiStyle(view)
        cameraHelper.updateButtonState()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the state from the session each time the screen comes back to the foreground.
        viewModel.refreshFromSession()
    }

    override fun onPause() {
        // The camera helper is paused before the fragment finishes its own pause.
        cameraHelper.onPause()
        super.onPause()
    }

    /**
     * Returns true for every barcode, even one that applyFromQr rejects; a rejected code is
     * reported with a toast instead.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        importFromQr(barcode)
        return true
    }

    /**
     * If the payload is rejected, only a toast is shown and the camera stays open. If it is
     * accepted, the sync flag is cleared, the camera is closed, and a connection test is started
     * with the imported values.
     */
    private fun importFromQr(raw: String) {
        if (!viewModel.applyFromQr(raw)) {
            mainHost.showToast(ResStr.s(R.string.wb_qr_not_recognized))
            return
        }
        mainHost.session.wbMarketplaceInitialSyncDone = false
        cameraHelper.close()
        viewModel.testConnection()
    }
}
