/*
 * Lists the companies linked to the current session, highlights the active one, and lets the user
 * switch company by tapping another row or by scanning a code with the phone camera. Both routes
 * set the shared `switching` flag, disable and pause the camera, and show a grey status line. They
 * then run the service call in a coroutine tied to the view. On success the returned name goes to
 * `MainActivity.onCompanySwitched`. On failure the flag is cleared and the error is shown through
 * `showSwitchResult`. `renderCompanies` rebuilds the list from the session repository on each call
 * and reads the flag to dim and disable rows.
 */
package com.dorsarix.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorsarix.app.BarcodeHandlerFragment
import com.dorsarix.app.MainActivity
import com.dorsarix.app.PhoneCameraScanHelper
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.marketplace.wb.WbQrParser
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class CompanySwitchFragment : Hilt_CompanySwitchFragment(), BarcodeHandlerFragment {

    @Inject
    lateinit var dorsarixSession: DorsarixSessionRepository

    @Inject
    lateinit var dorsarixDeviceService: DorsarixDeviceService

    private lateinit var statusText: TextView
    private lateinit var companyList: LinearLayout
    private lateinit var currentCard: View
    private lateinit var currentNameText: TextView
    private lateinit var deviceNameText: TextView
    private lateinit var cameraHelper: PhoneCameraScanHelper

    /**
     * True from the moment a switch starts until the failure path or `showSwitchResult` clears it.
     * The success path in this class leaves it set. While it is true, scans are dropped, the
     * camera cannot open, and row taps do nothing.
     */
    private var switching = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.screen_company_switch, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusText = view.findViewById(R.id.companySwitchStatusText)
        companyList = view.findViewById(R.id.companySwitchList)
        currentCard = view.findViewById(R.id.companySwitchCurrentCard)
        currentNameText = view.findViewById(R.id.companySwitchCurrentName)
        deviceNameText = view.findViewById(R.id.companySwitchDeviceName)
        val cameraToggle = view.findViewById<ImageButton>(R.id.companySwitchCameraButton)
        val cameraContainer = view.findViewById<FrameLayout>(R.id.companySwitchCameraContainer)

        // The `canOpen` lambda stops the camera from opening during a switch. `onScanned` ignores
        // the helper's second argument and passes a null format to `handleBarcode`, so camera
        // scans and other barcode input take the same path. The vision config is rebuilt by the
        // lambda whenever the helper asks for it.
        cameraHelper = PhoneCameraScanHelper(
            fragment = this,
            button = cameraToggle,
            container = cameraContainer,
            configProvider = {
                DorsarixVisionConfig(DorsarixScanMode.DOCUMENTS, 900L, true, true, false, true, true, true)
            },
            onScanned = { raw, _ -> handleBarcode(raw, null) },
            showToast = { message -> mainHost.showToast(message) },
            canOpen = { !switching },
        )
        cameraHelper.bind()

        view.findViewById<ImageButton>(R.id.companySwitchBackButton).setOnClickListener {
            mainHost.navigate(Screen.SETTINGS_MENU)
        }
        UiStyleHelper.makeNotFocusable(view.findViewById(R.id.companySwitchBackButton), cameraToggle)
        mainHost.applyGlobalUiStyle(view)
        cameraHelper.updateButtonState()
        // Rendering here and again in `onResume` is harmless because `renderCompanies` clears the
        // container before adding rows.
        renderCompanies()
    }

    override fun onResume() {
        super.onResume()
        cameraHelper.updateButtonState()
        renderCompanies()
    }

    override fun onPause() {
        // The camera is paused before `super.onPause`, so it is released while the fragment is
        // still in its resumed state.
        cameraHelper.onPause()
        super.onPause()
    }

    /**
     * Always returns true, so every barcode counts as handled, even one dropped during a switch or
     * rejected as unrecognised. A code is accepted if either `WbQrParser.parseActivation` returns
     * non-null or the service says it looks like an enrollment payload. The raw string, not the
     * parsed result, is passed on.
     */
    override fun handleBarcode(barcode: String, format: DorsarixCodeFormat?): Boolean {
        if (switching) return true
        if (WbQrParser.parseActivation(barcode) == null &&
            !dorsarixDeviceService.looksLikeEnrollmentPayload(barcode)
        ) {
            mainHost.showToast(getString(R.string.company_connect_failed))
            return true
        }
        processEnrollmentScan(barcode)
        return true
    }

    /**
     * Returns early when the fragment is not attached, so in that case neither the flag nor the
     * camera is reset here. Otherwise it colours the message red for errors and green for success,
     * re-enables scanning, and rebuilds the rows so they become tappable again.
     */
    fun showSwitchResult(message: String, isError: Boolean) {
        if (!isAdded) return
        statusText.visibility = View.VISIBLE
        statusText.text = message
        statusText.setTextColor(
            resources.getColor(
                if (isError) android.R.color.holo_red_dark else android.R.color.holo_green_dark,
                null,
            ),
        )
        switching = false
        cameraHelper.setEnabled(true)
        renderCompanies()
    }

    private fun renderCompanies() {
        // Called before the view exists (e.g. onResume without a view), so skip then
        if (!::companyList.isInitialized) return
        companyList.removeAllViews()
        val companies = dorsarixSession.linkedCompanies
        // If more than one company is marked active, the first in list order is treated as
        // current.
        val active = companies.firstOrNull { it.active }

        // The current-company card needs both an activated session and an active company. A blank
        // device name falls back to the default label.
        if (dorsarixSession.isActivated() && active != null) {
            currentCard.visibility = View.VISIBLE
            currentNameText.text = active.name
            deviceNameText.text = dorsarixSession.deviceName.ifBlank {
                getString(R.string.common_device_default)
            }
        } else {
            currentCard.visibility = View.GONE
        }

        // With no linked companies, only the grey "no linked" message is shown, and the list stays
        // empty after the clear above.
        if (companies.isEmpty()) {
            statusText.visibility = View.VISIBLE
            statusText.text = getString(R.string.company_no_linked)
            statusText.setTextColor(resources.getColor(android.R.color.darker_gray, null))
            return
        }

        statusText.visibility = View.GONE
        // Read once, so every row shows the same subtitle, and the subtitle is hidden on all rows
        // when it is blank.
        val phone = dorsarixSession.getAccountDisplayName()
        companies.forEach { company ->
            val row = layoutInflater.inflate(R.layout.item_company_switch_row, companyList, false)
            row.findViewById<TextView>(R.id.companySwitchItemName).text = company.name
            val subtitleView = row.findViewById<TextView>(R.id.companySwitchItemSubtitle)
            if (phone.isNotBlank()) {
                subtitleView.text = phone
                subtitleView.visibility = View.VISIBLE
            } else {
                subtitleView.visibility = View.GONE
            }
            row.findViewById<View>(R.id.companySwitchItemActiveBadge).visibility =
                if (company.active) View.VISIBLE else View.GONE
            row.findViewById<View>(R.id.companySwitchItemChevron).visibility =
                if (company.active) View.GONE else View.VISIBLE
            // Example: companies A, B (active) and C while switching. A and C are drawn at half
            // opacity and disabled. B keeps full opacity but is disabled, as the active row always
            // is.
            row.alpha = if (switching && !company.active) 0.5f else 1f
            row.isEnabled = !switching && !company.active
            // The flag is checked again at tap time. Rows are not rebuilt when a switch starts, so
            // the enabled state captured during rendering can be out of date.
            row.setOnClickListener {
                if (!company.active && !switching) {
                    switchToCompany(company.id, company.name)
                }
            }
            companyList.addView(row)
        }
    }

    private fun processEnrollmentScan(barcode: String) {
        if (switching) return
        // The flag is set before the coroutine launches, so a second scan or tap arriving
        // meanwhile hits the guard and is ignored.
        switching = true
        cameraHelper.setEnabled(false)
        cameraHelper.onPause()
        statusText.visibility = View.VISIBLE
        statusText.text = getString(R.string.activation_checking_code)
        statusText.setTextColor(resources.getColor(android.R.color.darker_gray, null))

        // Runs in the view's lifecycle scope, so the call is cancelled if the view is destroyed.
        // The success callback does nothing unless the host is a `MainActivity`.
        viewLifecycleOwner.lifecycleScope.launch {
            dorsarixDeviceService.switchFromEnrollmentScan(barcode)
                .onSuccess { name ->
                    (activity as? MainActivity)?.onCompanySwitched(name)
                }
                .onFailure { error ->
                    switching = false
                    // Re-enabling here as well covers the case where `showSwitchResult` returns
                    // early because the fragment is detached.
                    cameraHelper.setEnabled(true)
                    showSwitchResult(
                        error.message ?: getString(R.string.company_switch_failed),
                        isError = true,
                    )
                }
        }
    }

    private fun switchToCompany(companyId: Long, companyName: String) {
        if (switching) return
        switching = true
        cameraHelper.setEnabled(false)
        cameraHelper.onPause()
        statusText.visibility = View.VISIBLE
        statusText.text = getString(R.string.company_switching, companyName)
        statusText.setTextColor(resources.getColor(android.R.color.darker_gray, null))

        viewLifecycleOwner.lifecycleScope.launch {
            // Only the id is sent. `companyName` is used just for the status text above.
            dorsarixDeviceService.switchToCompany(companyId)
                .onSuccess { name ->
                    (activity as? MainActivity)?.onCompanySwitched(name)
                }
                .onFailure { error ->
                    switching = false
                    // As in the scan path, this reset still happens when `showSwitchResult`
                    // returns early on a detached fragment.
                    cameraHelper.setEnabled(true)
                    showSwitchResult(
                        error.message ?: getString(R.string.company_switch_failed),
                        isError = true,
                    )
                }
        }
    }
}
