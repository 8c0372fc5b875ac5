/*
 * The About screen shows the device code and app version, lets the user copy or share that code,
 * and runs the in-app update flow through the activity reached as mainHost. Its public status,
 * progress, button and dialog methods are called by the host and do nothing if the views are not
 * bound yet. Accepting the update dialog starts a download whose callbacks touch this screen's
 * views only while the fragment is attached, but always pass notification, completion and error
 * handling on to the host. An APK path left pending in the session is installed when the view is
 * created or the fragment resumes.
 */
package com.dorsarix.app.ui

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.UiStyleHelper
import com.dorsarix.app.dorsarix.data.DorsarixAppUpdateManager
import com.dorsarix.app.dorsarix.data.api.DorsarixAppUpdateDto

import java.io.File

/**
 * These view fields are bound only in onViewCreated, so every public method that touches them
 * first checks isInitialized.
 */
class AboutFragment : BaseAppFragment() {
    private lateinit var aboutUpdateStatusText: TextView
    private lateinit var aboutUpdateProgressBar: ProgressBar
    private lateinit var aboutCheckUpdatesButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        aboutUpdateStatusText = view.findViewById(R.id.aboutUpdateStatusText)
        aboutUpdateProgressBar = view.findViewById(R.id.aboutUpdateProgressBar)
        aboutCheckUpdatesButton = view.findViewById(R.id.aboutCheckUpdatesButton)

        view.findViewById<TextView>(R.id.aboutDeviceCodeText).text = mainHost.deviceCode()
        view.findViewById<TextView>(R.id.aboutVersionText).text = getString(R.string.version_label, mainHost.currentVersionName())
        // The last status is read back from the session, so a message from an earlier check
        // reappears when this screen is rebuilt.
        aboutUpdateStatusText.text = mainHost.session.lastUpdateStatusMessage

        view.findViewById<ImageButton>(R.id.aboutBackButton).setOnClickListener {
            mainHost.navigate(Screen.SETTINGS_MENU)
        }
        view.findViewById<Button>(R.id.aboutCopyDeviceCodeButton).setOnClickListener {
            copyDeviceCode()
        }
        view.findViewById<Button>(R.id.aboutShareDeviceCodeButton).setOnClickListener {
            shareDeviceCode()
        }
        aboutCheckUpdatesButton.setOnClickListener {
            mainHost.checkForUpdates(true)
        }

        UiStyleHelper.makeNotFocusable(
            view.findViewById(R.id.aboutBackButton),
            view.findViewById(R.id.aboutCopyDeviceCodeButton),
            view.findViewById(R.id.aboutShareDeviceCodeButton),
            aboutCheckUpdatesButton
        )
        mainHost.applyGlobalUiStyle(view)

        // This runs here and again in onResume, so a path that became pending while the screen was
        // away is picked up on return.
        tryInstallPendingUpdate()
    }

    override fun onResume() {
        super.onResume()
        tryInstallPendingUpdate()
    }

    /**
     * A blank path does nothing. A path to a missing file is cleared so it is not retried.
     * Clearing the path before launching means a later onResume finds it empty and does not start
     * the installer a second time.
     */
    private fun tryInstallPendingUpdate() {
        val pendingPath = mainHost.session.pendingUpdateApkPath.trim()
        if (pendingPath.isEmpty()) return

        val apkFile = File(pendingPath)
        if (!apkFile.exists()) {
            mainHost.session.pendingUpdateApkPath = ""
            return
        }
        // The pending path is cleared before the installer is launched.
        mainHost.session.pendingUpdateApkPath = ""
        mainHost.installUpdateApk(apkFile)
    }

    fun updateStatus(message: String) {
        if (::aboutUpdateStatusText.isInitialized) {
            aboutUpdateStatusText.text = message
        }
    }

    /**
     * With a known total, progress is a whole percentage: 512 of 2048 bytes gives 51200 / 2048 =
     * 25. An unknown total (zero or less) makes a visible bar indeterminate and leaves the old
     * progress. A hidden bar with an unknown total is reset to 0.
     */
    fun updateProgress(downloadedBytes: Long, totalBytes: Long, visible: Boolean) {
        if (!::aboutUpdateProgressBar.isInitialized) return
        aboutUpdateProgressBar.visibility = if (visible) View.VISIBLE else View.GONE
        aboutUpdateProgressBar.isIndeterminate = visible && totalBytes <= 0L
        if (totalBytes > 0L) {
            // The clamp keeps the bar in range if the byte count runs past the reported total.
            val percent = ((downloadedBytes * 100L) / totalBytes).toInt().coerceIn(0, 100)
            aboutUpdateProgressBar.progress = percent
        } else if (!visible) {
            aboutUpdateProgressBar.progress = 0
        }
    }

    fun setCheckButtonEnabled(enabled: Boolean) {
        if (::aboutCheckUpdatesButton.isInitialized) {
            aboutCheckUpdatesButton.isEnabled = enabled
        }
    }

    /**
     * A blank version name falls back to a generic label. A size of zero or less leaves the size
     * part empty. Notes are set off by a blank line. A mandatory update gets the required title
     * and no No button.
     */
    fun showUpdateDialog(update: DorsarixAppUpdateDto) {
        val versionLabel = update.versionName?.takeIf { it.isNotBlank() } ?: getString(R.string.about_update_new_version)
        val sizeLabel = if (update.sizeBytes > 0L) {
            getString(R.string.about_update_size_part, DorsarixAppUpdateManager.formatBytes(update.sizeBytes))
        } else ""
        val notesLabel = update.releaseNotes?.trim()?.takeIf { it.isNotEmpty() }?.let { "\n\n$it" } ?: ""
        val titleRes = if (update.mandatory) R.string.about_update_required else R.string.about_update_available

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(getString(titleRes))
            .setMessage(getString(R.string.about_update_dialog, versionLabel, sizeLabel, notesLabel))
            .setPositiveButton(getString(R.string.common_yes)) { _, _ -> downloadUpdate(update) }
        if (!update.mandatory) {
            builder.setNegativeButton(getString(R.string.common_no), null)
        }
        builder.show()
    }

    private fun downloadUpdate(update: DorsarixAppUpdateDto) {
        // The host is kept for the callbacks, so the notification, the toast and the install
        // still happen after the user leaves this screen; only this screen's views are skipped.
        val host = mainHost
        host.ensureUpdateNotificationPermission()
        updateStatus(getString(R.string.about_preparing_download))
        // A 0 of 100 start shows an empty, determinate bar and notification before the first
        // callback arrives.
        updateProgress(0L, 100L, true)
        host.showUpdateDownloadNotification(0L, 100L)
        host.downloadAppUpdate(update, object : DorsarixAppUpdateManager.DownloadCallbacks {
            override fun onProgress(downloadedBytes: Long, totalBytes: Long, message: String) {
                // View updates go through runOnUiSafe, which posts them to the UI thread and drops
                // them once the fragment is detached, while the notification update still reaches
                // the retained host.
                runOnUiSafe {
                    updateStatus(message)
                    updateProgress(downloadedBytes, totalBytes, true)
                }
                host.showUpdateDownloadNotification(downloadedBytes, totalBytes)
            }

            override fun onReady(apk: File, versionName: String) {
                runOnUiSafe {
                    updateStatus(getString(R.string.about_version_downloaded, versionName))
                    updateProgress(100L, 100L, false)
                }
                host.completeUpdateDownload(apk, versionName)
            }

            override fun onError(message: String) {
                runOnUiSafe {
                    updateStatus(message)
                    // Zero totals with visible false hide the bar and reset it to 0.
                    updateProgress(0L, 0L, false)
                }
                host.finishUpdateDownloadNotification(message)
                host.showToast(message)
            }
        })
    }

    /**
     * isAdded is checked before posting and again when the block runs, since the fragment can
     * detach while the block waits on the UI thread.
     */
    private fun runOnUiSafe(block: () -> Unit) {
        val activity = activity ?: return
        if (!isAdded) return
        activity.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            block()
        }
    }

    private fun copyDeviceCode() {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                getString(R.string.about_device_code_clip),
                mainHost.deviceCode()
            )
        )
        mainHost.showToast(getString(R.string.about_device_code_copied))
    }

    private fun shareDeviceCode() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, getString(R.string.about_device_code_share, mainHost.deviceCode()))
        }
        startActivity(Intent.createChooser(intent, getString(R.string.about_share_chooser)))
    }
}
