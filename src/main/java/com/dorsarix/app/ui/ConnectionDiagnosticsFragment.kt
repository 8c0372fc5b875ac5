/*
 * Runs a connection check each time the screen resumes and shows the outcome as a header line, one
 * of two banners and a rebuilt list of section and row views. onViewCreated binds the shared views
 * and sends both buttons back to the settings menu. onResume calls runDiagnostics, which clears
 * the old output, gathers network, endpoint, activation and license state, pings the server only
 * when that can succeed, and derives a status code. renderReport then refills the content list
 * through addSection and addRow, which inflate one view per entry.
 */
package com.dorsarix.app.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.lifecycle.lifecycleScope

import com.dorsarix.app.ConnectionDiagnosticsHelper
import com.dorsarix.app.DeviceUtils
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.dorsarix.data.DorsarixDeviceService
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class ConnectionDiagnosticsFragment : Hilt_ConnectionDiagnosticsFragment() {

    @Inject
    lateinit var dorsarixSession: DorsarixSessionRepository

    @Inject
    lateinit var dorsarixDeviceService: DorsarixDeviceService

    /**
     * Assigned in onViewCreated and read by runDiagnostics, so they depend on the lifecycle
     * calling onViewCreated before onResume.
     */
    private lateinit var headerSubtitle: TextView
    private lateinit var okBanner: TextView
    private lateinit var alertBanner: TextView
    private lateinit var content: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_connection_diagnostics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerSubtitle = view.findViewById(R.id.diagnosticsHeaderSubtitle)
        okBanner = view.findViewById(R.id.diagnosticsOkBanner)
        alertBanner = view.findViewById(R.id.diagnosticsAlertBanner)
        content = view.findViewById(R.id.diagnosticsContent)
        val backBtn = view.findViewById<ImageButton>(R.id.diagnosticsBackButton)
        val doneBtn = view.findViewById<Button>(R.id.diagnosticsDoneButton)
        backBtn.setOnClickListener {
            mainHost.navigate(Screen.SETTINGS_MENU)
        }

        doneBtn.setOnClickListener {
            mainHost.navigate(Screen.SETTINGS_MENU)
        }
        UiStyleHelper.makeNotFocusable(backBtn, doneBtn)
        mainHost.applyGlobalUiStyle(view)
    }

    override fun onResume() {
        super.onResume()
        runDiagnostics()
    }

    private fun runDiagnostics() {
        headerSubtitle.text = getString(R.string.diagnostics_checking)
        okBanner.visibility = View.GONE
        alertBanner.visibility = View.GONE
        content.removeAllViews()

        // Launched in the view lifecycle scope, so the coroutine is cancelled with the view, and
        // view updates after withContext run back on the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            val network = ConnectionDiagnosticsHelper.readNetwork(requireContext())
            val endpoint = ConnectionDiagnosticsHelper.parseServerEndpoint(dorsarixSession.getBaseUrl())
            val activated = dorsarixSession.isActivated()
            val licenseActive = dorsarixSession.isLicenseActive()
            // null when the server was not checked
            val serverPingOk = if (!activated || !network.available) {
                null
            } else {
                // The heartbeat runs off the main thread, and runCatching turns any thrown
                // exception into false, so a failing call reads as a failed ping instead of
                // crashing the screen.
                withContext(Dispatchers.IO) {
                    runCatching { dorsarixDeviceService.heartbeat() }
                        .isSuccess
                }
            }

            val statusCode = ConnectionDiagnosticsHelper.statusCode(
                networkOk = network.available,
                activated = activated,
                licenseActive = licenseActive,
                serverOk = serverPingOk,
            )
            // Only the exact code "SCN000" counts as healthy; any other code is placed into the
            // problem subtitle.
            val isOk = statusCode == "SCN000"
            // Requires a ping that actually succeeded, so a skipped ping (null) leaves the app
            // reported as not online.
            val appOnline = activated && licenseActive && serverPingOk == true

            headerSubtitle.text = if (isOk) {
                getString(R.string.diagnostics_status_ok)
            } else {
                getString(R.string.diagnostics_status_problem, statusCode)
            }

            if (isOk) {
                okBanner.visibility = View.VISIBLE
                alertBanner.visibility = View.GONE
            } else {
                okBanner.visibility = View.GONE
                alertBanner.visibility = View.VISIBLE
                val alertText = buildAlertMessage(
                    networkAvailable = network.available,
                    activated = activated,
                    licenseActive = licenseActive,
                    serverPingOk = serverPingOk,
                )
                // Bolds as many leading characters as the prefix string has; for a 7-character
                // prefix that is indexes 0 to 6.
                val spannable = SpannableStringBuilder(alertText)
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    getString(R.string.diagnostics_alert_prefix).length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                alertBanner.text = spannable
            }

            val appVersion = mainHost.currentVersionName()
            val deviceId = DeviceUtils.deviceCode(requireContext())
            renderReport(
                isOk = isOk,
                appOnline = appOnline,
                appVersion = appVersion,
                network = network,
                endpoint = endpoint,
                activated = activated,
                licenseActive = licenseActive,
                serverPingOk = serverPingOk,
                deviceId = deviceId,
            )
        }
    }

    /**
     * The branches are checked in order and the first failing condition wins; with no network and
     * no activation, only the network message is shown. The unknown message covers a problem
     * status where every listed check passed or the ping was skipped.
     */
    private fun buildAlertMessage(
        networkAvailable: Boolean,
        activated: Boolean,
        licenseActive: Boolean,
        serverPingOk: Boolean?,
    ): String = when {
        !networkAvailable -> getString(R.string.diagnostics_alert_no_network)
        !activated -> getString(R.string.diagnostics_alert_not_activated)
        !licenseActive -> getString(R.string.diagnostics_alert_license)
        serverPingOk == false -> getString(R.string.diagnostics_alert_server)
        else -> getString(R.string.diagnostics_alert_unknown)
    }

    /**
     * Clearing again here means a later render replaces the rows of an earlier one instead of
     * appending to them.
     */
    private fun renderReport(
        isOk: Boolean,
        appOnline: Boolean,
        appVersion: String,
        network: ConnectionDiagnosticsHelper.NetworkInfo,
        endpoint: ConnectionDiagnosticsHelper.ServerEndpoint,
        activated: Boolean,
        licenseActive: Boolean,
        serverPingOk: Boolean?,
        deviceId: String,
    ) {
        content.removeAllViews()

        addSection(getString(R.string.diagnostics_section_device), appVersion)
        // When the network is up, a leading icon is passed, which hides the ok/fail icon; when it
        // is down, the null icon lets the fail icon show.
        addRow(
            ok = network.available,
            label = getString(R.string.diagnostics_section_network),
            value = if (network.available) getString(R.string.diagnostics_value_ok) else getString(R.string.diagnostics_network_none),
            leadingIcon = if (network.available) R.drawable.ic_diag_network else null,
            emphasizeValue = network.available,
        )
        // Counts as ok only with a network and a non-blank address, so a missing IP shows a dash
        // with the fail icon.
        addRow(
            ok = network.available && !network.ipAddress.isNullOrBlank(),
            label = getString(R.string.diagnostics_row_ip),
            value = network.ipAddress ?: "—",
            emphasizeValue = network.available,
        )
        val serverSectionStatus = when {
            serverPingOk == true -> getString(R.string.diagnostics_value_ok)
            serverPingOk == false -> getString(R.string.diagnostics_server_fail)
            else -> "—"
        }
        addSection(getString(R.string.diagnostics_section_server), serverSectionStatus)
        // A host of "-" means no host was parsed; a skipped ping (null) still lets the host row
        // show as ok, and only a failed ping marks it.
        val showServerRows = endpoint.host != "-" && serverPingOk != false
        addRow(
            ok = showServerRows,
            label = getString(R.string.diagnostics_row_server_host),
            value = endpoint.host,
            emphasizeValue = serverPingOk == true,
        )
        addRow(
            ok = endpoint.port != "-" && serverPingOk != false,
            label = getString(R.string.diagnostics_row_server_port),
            value = endpoint.port,
            emphasizeValue = serverPingOk == true,
        )
        // A null status hides the section's value text.
        addSection(getString(R.string.diagnostics_section_app), null)
        // Uses the same priority as the alert message, but with online checked first; e.g.
        // activated and licensed with a failed ping gives the server-fail text.
        val statusValue = when {
            appOnline -> getString(R.string.diagnostics_status_online)
            !activated -> getString(R.string.diagnostics_activation_no)
            !licenseActive -> getString(R.string.diagnostics_license_no)
            serverPingOk == false -> getString(R.string.diagnostics_server_fail)
            else -> "—"
        }
        addRow(
            ok = appOnline,
            label = getString(R.string.diagnostics_row_status),
            value = statusValue,
            emphasizeValue = appOnline,
        )
        // The device ID row is ok only when an ID exists and the device is activated, and its
        // value is bold only when the whole check passed.
        val showUuid = deviceId.isNotBlank() && activated
        addRow(ok = showUuid, label = getString(R.string.diagnostics_row_device_id), value = deviceId.ifBlank { "—" }, emphasizeValue = isOk)
        // The extra rows appear only on a problem; the license row needs activation, so at most
        // one of the activation and license rows is added.
        if (!isOk) {
            if (!activated) {
                addRow(false, getString(R.string.diagnostics_row_activation), getString(R.string.diagnostics_activation_no))
            }
            if (activated && !licenseActive) {
                addRow(false, getString(R.string.diagnostics_row_license), getString(R.string.diagnostics_license_no))
            }
            if (serverPingOk == false) {
                addRow(false, getString(R.string.diagnostics_row_server_ping), getString(R.string.diagnostics_server_fail))
            }
        }
    }

    /**
     * Appends a header row to content; a null or blank status hides the value view.
     */
    private fun addSection(title: String, status: String?) {
        val row = layoutInflater.inflate(R.layout.item_connection_diag_section, content, false)
        row.findViewById<TextView>(R.id.diagSectionTitle).text = title
        val statusView = row.findViewById<TextView>(R.id.diagSectionValue)
        if (!status.isNullOrBlank()) {
            statusView.visibility = View.VISIBLE
            statusView.text = status
            // Bold is applied by comparing the text with the ok string, so only an ok status is
            // emphasized.
            if (status == getString(R.string.diagnostics_value_ok)) {
                statusView.setTypeface(statusView.typeface, Typeface.BOLD)
            }
        } else {
            statusView.visibility = View.GONE
        }
        content.addView(row)
    }

    /**
     * Appends one label and value row to content with either a leading icon or an ok/fail status
     * icon.
     */
    private fun addRow(
        ok: Boolean,
        label: String,
        value: String,
        @DrawableRes leadingIcon: Int? = null,
        emphasizeValue: Boolean = false,
    ) {
        val row = layoutInflater.inflate(R.layout.item_connection_diag_row, content, false)
        val leading = row.findViewById<ImageView>(R.id.diagRowLeading)
        val statusIcon = row.findViewById<ImageView>(R.id.diagRowStatus)
        // A leading icon replaces the status icon, so ok has no visible effect when an icon is
        // given.
        if (leadingIcon != null) {
            leading.visibility = View.VISIBLE
            leading.setImageResource(leadingIcon)
            statusIcon.visibility = View.GONE
        } else {
            leading.visibility = View.GONE
            statusIcon.visibility = View.VISIBLE
            statusIcon.setImageResource(if (ok) R.drawable.ic_diag_ok else R.drawable.ic_diag_fail)
        }
        val valueView = row.findViewById<TextView>(R.id.diagRowValue)
        row.findViewById<TextView>(R.id.diagRowLabel).text = label
        valueView.text = value
        // The value is bold when asked for or when its text equals the ok string, whatever
        // emphasizeValue says.
        if (emphasizeValue || value == getString(R.string.diagnostics_value_ok)) {
            valueView.setTypeface(valueView.typeface, Typeface.BOLD)
        }
        content.addView(row)
    }
}
