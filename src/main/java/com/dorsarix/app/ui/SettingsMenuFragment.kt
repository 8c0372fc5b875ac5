/*
 * Builds the numbered settings menu and a header showing the active company and device. Buttons
 * are numbered in display order by one counter, and the scanner entry is added only on hardware
 * scanner devices, so the numbers stay consecutive either way. Each button navigates through
 * mainHost to its screen. The header reads DorsarixSessionRepository when the view is created and
 * again on every resume, so changes made on other screens show up on return.
 */
package com.dorsarix.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SettingsMenuFragment : Hilt_SettingsMenuFragment() {
    /**
     * Hilt fills this field before the fragment's views are created, since the class extends the
     * generated Hilt base.
     */
    @Inject
    lateinit var dorsarixSession: DorsarixSessionRepository

    /**
     * Nullable so that refreshTenantHeader() does nothing if it runs before onViewCreated has
     * looked up the header.
     */
    private var tenantHeader: View? = null
    /**
     * Assigned together with tenantHeader, so these are set whenever the header is non-null.
     */
    private lateinit var companyNameText: TextView
    private lateinit var deviceNameText: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.screen_settings_menu, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val companyButton = view.findViewById<Button>(R.id.companySettingsButton)
        val modulesButton = view.findViewById<Button>(R.id.modulesSettingsButton)
        val diagnosticsButton = view.findViewById<Button>(R.id.connectionDiagnosticsButton)
        val scannerButton = view.findViewById<Button>(R.id.scannerSettingsButton)
        val personalizationButton = view.findViewById<Button>(R.id.personalizationSettingsButton)
        val updateButton = view.findViewById<Button>(R.id.updateAppButton)
        tenantHeader = view.findViewById(R.id.settingsTenantHeader)
        companyNameText = view.findViewById(R.id.settingsCompanyNameText)
        deviceNameText = view.findViewById(R.id.settingsDeviceNameText)
        // Runs only after all three header views are found, because refreshTenantHeader() writes
        // to them.
        refreshTenantHeader()

        // Post-increment gives each visible button the next number. With a scanner the labels run
        // 1 to 6, with scanner at 4, personalization at 5 and about at 6. Without one,
        // personalization is 4 and about is 5.
        var sectionIndex = 1
        companyButton.text = getString(R.string.common_numbered, sectionIndex++, getString(R.string.settings_company))
        modulesButton.text = getString(R.string.common_numbered, sectionIndex++, getString(R.string.settings_modules))
        diagnosticsButton.text = getString(R.string.common_numbered, sectionIndex++, getString(R.string.settings_diagnostics))

        if (mainHost.isHardwareScannerDevice()) {
            scannerButton.visibility = View.VISIBLE
            scannerButton.text = getString(R.string.common_numbered, sectionIndex++, getString(R.string.settings_scanner))
        } else {
            // No number is taken here, so the later buttons close the gap.
            scannerButton.visibility = View.GONE
        }

        personalizationButton.text = getString(R.string.common_numbered, sectionIndex++, getString(R.string.settings_personalization))
        // This button carries the about label and opens the ABOUT screen.
        updateButton.text = getString(R.string.common_numbered, sectionIndex++, getString(R.string.settings_about))

        view.findViewById<ImageButton>(R.id.settingsBackButton).setOnClickListener {
            mainHost.navigate(Screen.HOME)
        }

        companyButton.setOnClickListener {
            mainHost.navigate(Screen.COMPANY_SWITCH)
        }

        modulesButton.setOnClickListener {
            mainHost.navigate(Screen.MODULES_SETTINGS)
        }

        diagnosticsButton.setOnClickListener {
            mainHost.navigate(Screen.CONNECTION_DIAGNOSTICS)
        }

        // The listener is attached even when the button is GONE; a gone view receives no clicks.
        scannerButton.setOnClickListener {
            mainHost.navigate(Screen.SCANNER_SETTINGS)
        }

        personalizationButton.setOnClickListener {
            mainHost.navigate(Screen.PERSONALIZATION)
        }

        updateButton.setOnClickListener {
            mainHost.navigate(Screen.ABOUT)
        }

        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.settingsBackButton),
            companyButton,
            modulesButton,
            diagnosticsButton,
            scannerButton,
            personalizationButton,
            updateButton,
        )
        mainHost.applyGlobalUiStyle(view)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the session, for example after the company was switched on COMPANY_SWITCH and
        // the user came back.
        refreshTenantHeader()
    }

    private fun refreshTenantHeader() {
        // Returns when the view has not been created yet.
        val header = tenantHeader ?: return
        val company = dorsarixSession.companyName
        val device = dorsarixSession.deviceName
        // The header is shown only for an activated session with a non-blank company name. A blank
        // device name falls back to the default device string.
        if (dorsarixSession.isActivated() && company.isNotBlank()) {
            header.visibility = View.VISIBLE
            companyNameText.text = company
            deviceNameText.text = device.ifBlank { getString(R.string.common_device_default) }
        } else {
            header.visibility = View.GONE
        }
    }
}
