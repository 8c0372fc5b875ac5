/*
 * Identifies the device and probes for barcode-scanner hardware. deviceCode prefers the Android ID
 * and otherwise builds a sanitized manufacturer-model string. Scanner detection is layered:
 * isAtolScannerDevice matches build identity substrings or specific installed packages, and
 * isHardwareScannerDevice adds vendor and model keywords and vendor scanner packages.
 * shouldShowCameraFallback offers the camera only when one exists and no hardware scanner is
 * detected. openBarcodeUtility tries package-bound actions, then launcher entries, then unbound
 * actions, and reports through its callback if all fail.
 */
package com.dorsarix.app

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import java.util.Locale

object DeviceUtils {
    /**
     * Returns the upper-cased Android ID when it is non-blank. Otherwise manufacturer "Foo Co"
     * with model "X 1" gives "FOO CO-X 1", which becomes "FOO-CO-X-1", because every character
     * outside A-Z, 0-9, dot, underscore and hyphen turns into a hyphen.
     */
    fun deviceCode(context: Context): String {
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID,
        ).orEmpty()
        if (androidId.isNotBlank()) {
            return androidId.uppercase(Locale.ROOT)
        }
        val fingerprint = "${Build.MANUFACTURER}-${Build.MODEL}".uppercase(Locale.ROOT)
        return fingerprint.replace(Regex("[^A-Z0-9._-]"), "-")
    }

    fun isAtolScannerDevice(context: Context): Boolean {
        // Each build field is lowercased and the fields are joined with spaces, so one substring
        // test covers all eight fields. A match can also span the boundary between two adjacent
        // fields.
        val identity = listOf(
            Build.MANUFACTURER,
            Build.BRAND,
            Build.MODEL,
            Build.DEVICE,
            Build.PRODUCT,
            Build.BOARD,
            Build.HARDWARE,
            Build.DISPLAY,
        ).joinToString(" ") { it.lowercase(Locale.ROOT) }

        if (
            identity.contains("atol") ||
            identity.contains("smart.lite") ||
            identity.contains("b0881") ||
            identity.contains("c1_atol")
        ) {
            return true
        }

        // Installed packages are consulted only when no identity substring matched.
        return isPackageInstalled(context, "com.xcheng.scanner4710")
            || isPackageInstalled(context, "ru.obvonex.barcodeservice")
    }

    fun isHardwareScannerDevice(context: Context): Boolean {
        if (isAtolScannerDevice(context)) return true

        // Lowercasing after the join gives the same text as lowercasing each field first.
        val identity = listOf(
            Build.MANUFACTURER,
            Build.BRAND,
            Build.MODEL,
            Build.DEVICE,
            Build.PRODUCT,
            Build.BOARD,
            Build.HARDWARE,
            Build.DISPLAY,
        ).joinToString(" ").lowercase(Locale.ROOT)

        // Matching is by plain substring, so short keys such as "pda" or "tc20" also match any
        // longer identity text that contains them.
        val knownVendors = listOf(
            "zebra", "symbol", "motorola", "urovo", "chainway", "honeywell",
            "newland", "datalogic", "sunmi", "seuic", "pointmobile",
            "cipherlab", "idata", "pda", "scanpal", "memor",
            "skorpio", "rk25", "dt40", "dt50",
            "mc33", "mc93", "tc20", "tc21", "tc26", "tc51", "tc52",
            "tc56", "tc57", "tc72", "tc77",
        )
        if (knownVendors.any { identity.contains(it) }) return true

        // The package checks run in order and stop at the first installed one.
        return isPackageInstalled(context, "com.symbol.datawedge")
            || isPackageInstalled(context, "com.ubx.scanwedge")
            || isPackageInstalled(context, "com.honeywell.decode")
            || isPackageInstalled(context, "com.nlscan.android.scan")
            || isPackageInstalled(context, "com.datalogic.scan")
            || isPackageInstalled(context, "com.sunmi.scanner")
    }

    fun shouldShowCameraFallback(context: Context): Boolean {
        // Without any camera the fallback is never offered, even on a device where no scanner is
        // detected.
        val hasCamera = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        if (!hasCamera) return false
        return !isHardwareScannerDevice(context)
    }

    fun isPackageInstalled(context: Context, packageNameCandidate: String): Boolean {
        // getPackageInfo throws for a package that is not installed, and runCatching turns that
        // into false.
        return runCatching {
            context.packageManager.getPackageInfo(packageNameCandidate, 0)
            true
        }.getOrDefault(false)
    }

    fun openBarcodeUtility(context: Context, showToast: (String) -> Unit) {
        val packages = listOf(
            "com.xcheng.scanner4710",
            "ru.obvonex.barcodeservice",
            "ru.obvonex.barcodeservice.api",
        )
        val candidateActions = listOf(
            "com.xcheng.scanner.action.SETTINGS",
            "com.xcheng.scanner.action.OPEN_SETTINGS",
            "com.xcheng.scanner.action.SCAN_SETTING",
            "com.xcheng.scanner.action.SCAN_SETTINGS",
            "com.xcheng.scanner.action.BARCODE_SETTINGS",
            "com.xcheng.scanner.action.BROADCAST_SETTING",
            "com.xcheng.scanner.action.ACTION_BARCODE_SETTINGS",
            "com.android.scanner.service_settings",
            "com.xcheng.scanner.action.START_SERVICE",
        )

        // First try each settings action bound to a known scanner package
        for (pkg in packages) {
            // Every package is paired with every action, which makes 3 × 9 = 27 attempts.
            // startActivity throws when no activity matches, so runCatching moves on to the next
            // pair, and the first success returns.
            for (action in candidateActions) {
                val opened = runCatching {
                    val intent = Intent(action).apply {
                        setPackage(pkg)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                    true
                }.getOrDefault(false)
                if (opened) return
            }
        }

        // Then the launcher entry of any installed scanner package
        packages.forEach { pkg ->
            val launchIntent = context.packageManager.getLaunchIntentForPackage(pkg)
            if (launchIntent != null) {
                // The first installed package with a launcher entry is started, and this ends the
                // method.
                context.startActivity(launchIntent)
                return
            }
        }

        // Finally the same actions without a target package
        candidateActions.forEach { action ->
            val genericOpened = runCatching {
                // With no package set, any installed app that declares the action may handle it.
                val intent = Intent(action).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                context.startActivity(intent)
                true
            }.getOrDefault(false)
            if (genericOpened) return
        }

        // This is reached only when all three stages fail. The message goes to the caller's
        // callback and is not shown here.
        showToast("Не удалось открыть Barcode Utility")
    }
}
