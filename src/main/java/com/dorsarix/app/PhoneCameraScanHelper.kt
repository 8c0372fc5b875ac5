/*
 * Adds an optional phone-camera scanner to a fragment, where a toggle button opens or closes a
 * DorsarixVisionScannerView inside a container and asks for camera permission first when it is
 * missing. bind wires the button, while open and close keep isOpen, the container visibility and
 * the button icon and alpha in step. The scanner view is created lazily, reused across openings
 * and reconfigured from configProvider each time. The permission launcher is registered at
 * construction, so the helper must be created before the fragment is started.
 */
package com.dorsarix.app

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import android.widget.FrameLayout
import android.widget.ImageButton
import com.dorsarix.vision.api.DorsarixCodeFormat
import com.dorsarix.vision.api.DorsarixVisionConfig
import com.dorsarix.vision.ui.DorsarixVisionScannerView

class PhoneCameraScanHelper(
    private val fragment: Fragment,
    private val button: ImageButton,
    private val container: FrameLayout,
    private val configProvider: () -> DorsarixVisionConfig,
    private val onScanned: (String, DorsarixCodeFormat) -> Unit,
    private val showToast: (String) -> Unit,
    private val canOpen: () -> Boolean = { true },
    caller: ActivityResultCaller = fragment
) {
    // Only open sets this to true and only close sets it back to false.
    var isOpen: Boolean = false
        private set

    private var scannerView: DorsarixVisionScannerView? = null

    // On grant, open runs again through its own checks; on denial a fixed toast is shown.
    private val permissionLauncher: ActivityResultLauncher<String> =
        caller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                open()
            } else {
                showToast("\u041d\u0435\u0442 \u0434\u043e\u0441\u0442\u0443\u043f\u0430 \u043a \u043a\u0430\u043c\u0435\u0440\u0435")
            }
        }

    fun bind() {
        button.setOnClickListener { toggle() }
        updateVisibility()
    }

    // The button shows only when both the caller flag and the device check pass; hiding it also
    // closes any open scanner so the camera does not keep running unseen.
    fun updateVisibility(extraVisible: Boolean = true) {
        val visible = extraVisible && DeviceUtils.shouldShowCameraFallback(fragment.requireContext())
        button.isVisible = visible
        if (!visible) {
            close()
        }
    }

    fun updateButtonState() {
        val context = fragment.requireContext()
        // Styling is skipped on devices where the camera fallback is hidden.
        if (!DeviceUtils.shouldShowCameraFallback(context)) return
        button.setBackgroundResource(R.drawable.bg_camera_fab)
        button.setImageResource(if (isOpen) R.drawable.ic_chevron_down else R.drawable.ic_camera)
        button.alpha = if (isOpen) 1f else 0.92f
        button.bringToFront()
    }

    fun setEnabled(enabled: Boolean) {
        button.isEnabled = enabled
        val context = fragment.requireContext()
        // Devices without the fallback keep their current alpha, so only visible buttons are
        // dimmed to 0.45 when disabled.
        button.alpha = when {
            !DeviceUtils.shouldShowCameraFallback(context) -> button.alpha
            !enabled -> 0.45f
            isOpen -> 1f
            else -> 0.92f
        }
    }

    fun onPause() {
        close()
    }

    private fun toggle() {
        if (isOpen) {
            close()
            return
        }
        // canOpen is checked before the permission request, so a blocked caller never sees a
        // permission prompt.
        if (!canOpen()) return
        if (ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            open()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun open() {
        // Rechecked here because open is also reached from the permission callback, which runs
        // after the toggle checks.
        if (!DeviceUtils.shouldShowCameraFallback(fragment.requireContext()) || !canOpen()) return

        // Listeners are attached only when the view is first created; later openings reuse the
        // same instance.
        val view = scannerView ?: DorsarixVisionScannerView(fragment.requireContext()).also { created ->
            created.setOnScanListener { result ->
                onScanned(result.rawValue, result.format)
            }
            created.setOnErrorListener { error ->
                showToast(error.message ?: "\u041e\u0448\u0438\u0431\u043a\u0430 \u043a\u0430\u043c\u0435\u0440\u044b")
            }
            scannerView = created
        }

        view.configure(configProvider())
        // close removes the view from the container, so each reopen adds it again with
        // match-parent size.
        if (view.parent == null) {
            container.addView(view, FrameLayout.LayoutParams(-1, -1))
        }
        container.isVisible = true
        isOpen = true
        updateButtonState()
        // Scanning is bound to the fragment's view lifecycle owner, so the fragment view must
        // exist when open runs.
        view.start(fragment.viewLifecycleOwner)
    }

    // Works when nothing is open: stop is skipped if no scanner view exists, and the container and
    // state are reset anyway.
    fun close() {
        scannerView?.stop()
        container.removeAllViews()
        container.isVisible = false
        isOpen = false
        updateButtonState()
    }
}
