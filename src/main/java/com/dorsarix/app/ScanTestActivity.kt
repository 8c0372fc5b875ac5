/*
 * Provides a full-screen test screen for the scanner view. onCreate configures a marking-mode
 * scanner, shows results and errors as toasts, and requests camera permission. The permission
 * callback starts scanning only when access is granted. onDestroy stops the view.
 */
package com.dorsarix.app

import android.Manifest
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.dorsarix.vision.api.DorsarixScanMode
import com.dorsarix.vision.api.DorsarixVisionConfig
import com.dorsarix.vision.ui.DorsarixVisionScannerView

class ScanTestActivity : ComponentActivity() {
    private lateinit var scannerView: DorsarixVisionScannerView

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires. The callback reads scannerView, which onCreate assigns
     * before it launches the request.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            scannerView.start(this)
        } else {
            Toast.makeText(this, "Нет доступа к камере", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = DorsarixVisionScannerView(this).apply {
            configure(
                DorsarixVisionConfig(
                    mode = DorsarixScanMode.MARKING,
                    duplicateDelayMs = 1200L,
                    enableSound = true,
                    enableVibration = true,
                    enableTorch = false,
                ),
            )
        }
        scannerView.setOnScanListener { result ->
            Toast.makeText(
                this@ScanTestActivity,
                "Код: ${result.rawValue}\nФормат: ${result.format}",
                Toast.LENGTH_SHORT,
            ).show()
        }
        scannerView.setOnErrorListener { error ->
            Toast.makeText(
                this@ScanTestActivity,
                error.message ?: "Ошибка сканера",
                Toast.LENGTH_SHORT,
            ).show()
        }

        setContentView(scannerView)
        // The request is launched on every onCreate, including after recreation. When permission
        // is already held, the callback receives true without a dialog and starts the scanner.
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun onDestroy() {
        scannerView.stop()
        super.onDestroy()
    }
}
