/*
 * Declares the contract a hosting component fulfils so screens can reach shared session state,
 * navigation, toasts, device details, scan delivery and the app update flow through one reference,
 * without depending on the concrete host.
 */
package com.dorsarix.app

import android.view.View
import com.dorsarix.app.dorsarix.data.DorsarixAppUpdateManager
import com.dorsarix.app.dorsarix.data.api.DorsarixAppUpdateDto
import com.dorsarix.vision.api.DorsarixCodeFormat
import java.io.File

interface MainHost {
    val session: AppSession
    fun applyGlobalUiStyle(root: View? = null)
    fun navigate(screen: Screen, addToBackStack: Boolean = true)
    fun navigateBack()
    fun showToast(message: String)
    fun deviceCode(): String
    fun currentVersionName(): String
    fun isHardwareScannerDevice(): Boolean
    fun closeAllCameraScanners()
    /**
     * Single entry point for scanned values; sourceFormat defaults to null so callers without
     * format information can still report a code.
     */
    fun onBarcodeScanned(barcode: String, sourceFormat: DorsarixCodeFormat? = null)
    fun checkForUpdates(showDialogIfAvailable: Boolean)
    fun downloadAppUpdate(update: DorsarixAppUpdateDto, callbacks: DorsarixAppUpdateManager.DownloadCallbacks)
    fun installUpdateApk(apkFile: File)
    fun completeUpdateDownload(apkFile: File, versionName: String)
    fun showUpdateDownloadNotification(downloadedBytes: Long, totalBytes: Long, completed: Boolean = false)
    fun finishUpdateDownloadNotification(message: String)
    fun ensureUpdateNotificationPermission()
    fun showStartupUpdateDialogIfNeeded()
}
