/*
 * Shows scanner setup instructions and a button that opens the device's barcode utility, with a
 * back button to the settings menu. The repair button from the layout is always hidden.
 */
package com.dorsarix.app.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.dorsarix.app.DeviceUtils
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper

class ScannerSettingsFragment : BaseAppFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.screen_scanner_settings, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.scannerHardwareStatusText).apply {
            // The fixed list is appended straight after the hint resource with no separator added
            // between them.
            text =
                getString(R.string.scanner_utility_hint) +
                    "1. Data receive mode: Broadcast_event\n" +
                    "2. Left ScanKey: включено\n" +
                    "3. Right ScanKey: включено\n" +
                    "4. Front/Center ScanKey: включено"
            // A fixed dark colour is set here, so this text does not follow the theme's text
            // colour.
            setTextColor(Color.parseColor("#111827"))
        }
        view.findViewById<ImageButton>(R.id.scannerSettingsBackButton).setOnClickListener {
            mainHost.navigate(Screen.SETTINGS_MENU)
        }
        view.findViewById<Button>(R.id.openBarcodeUtilityButton).setOnClickListener {
            // Passes the host's showToast as a function reference to the helper.
            DeviceUtils.openBarcodeUtility(requireContext(), mainHost::showToast)
        }
        // Hidden on every run, which is why it is left out of the non-focusable list below.
        view.findViewById<Button>(R.id.repairScannerSettingsButton).visibility = View.GONE
        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.scannerSettingsBackButton),
            view.findViewById(R.id.openBarcodeUtilityButton),
        )
        // Called last, so the global style applies to the views after their text and visibility
        // are set.
        mainHost.applyGlobalUiStyle(view)
    }
}
