/*
 * Connects the app to a device barcode scanner through three routes: a bound settings service, a
 * library barcode receiver, and a fallback broadcast receiver that listens for several scan
 * actions. Each non-blank decoded value is posted to the main looper and passed to onBarcode.
 * start binds and registers everything and then applies the scanner configuration at once and
 * again after delays. onResume repeats the delayed configuration, and stop cancels pending posts
 * before unregistering. Key events passed to handleScannerKey trigger the same configuration plus
 * decode-request broadcasts.
 */
package com.dorsarix.app

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import java.util.Locale
import ru.obvonex.barcodeservice.api.Barcode
import ru.obvonex.barcodeservice.api.BarcodeReceiver
import ru.obvonex.barcodeservice.api.ScannerSettings

class AtolScannerManager(
    private val context: Context,
    private val onBarcode: (String) -> Unit,
    private val onMessage: (String) -> Unit = {}
) {
    // All retries and barcode deliveries are posted here, so stop can cancel every pending one
    // with a single removeCallbacksAndMessages(null).
    private val mainHandler = Handler(Looper.getMainLooper())
    private var scannerSettingsReady = false

    private val scannerSettings = object : ScannerSettings() {
        override fun onServiceConnected() {
            scannerSettingsReady = true
            // Configuration is applied again 500 ms after the connection is reported, on top of
            // the attempts scheduled from start.
            mainHandler.postDelayed({ forceEnableScanner() }, 500)
        }

        override fun onServiceDisconnected() {
            scannerSettingsReady = false
        }
    }

    private val barcodeReceiver = object : BarcodeReceiver() {
        override fun onBarcodeReceive(context: Context, barcode: Barcode) {
            // The value is trimmed first, so a whitespace-only barcode is dropped rather than
            // delivered as an empty string.
            val value = barcode.value.trim()

            if (value.isNotBlank()) {
                mainHandler.post {
                    onBarcode(value)
                }
            }
        }
    }

    private val fallbackScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent is ignored. Otherwise extractBarcodeFromIntent returns either a
            // trimmed non-blank value or an empty string.
            if (intent == null) return

            val raw = extractBarcodeFromIntent(intent)

            if (raw.isNotBlank()) {
                mainHandler.post {
                    onBarcode(raw)
                }
            }
        }
    }

    // Each registration has its own runCatching, so a missing service or a failed registration
    // does not stop the later steps. Configuration is attempted at 0, 1200 and 3000 ms after the
    // call.
    fun start() {
        runCatching {
            scannerSettings.bindService(context)
        }

        runCatching {
            barcodeReceiver.register(context)
        }

        runCatching {
            registerFallbackScannerReceiver()
        }

        forceEnableScanner()

        // Повторяем включение сканера с задержкой после старта.
        mainHandler.postDelayed({ forceEnableScanner() }, 1200)
        mainHandler.postDelayed({ forceEnableScanner() }, 3000)
    }

    // This only reapplies configuration, at 300 and 1200 ms. The services and receivers registered
    // in start stay as they are.
    fun onResume() {
        mainHandler.postDelayed({ forceEnableScanner() }, 300)
        mainHandler.postDelayed({ forceEnableScanner() }, 1200)
    }

    fun stop() {
        // This also drops barcode values already posted but not yet delivered, so onBarcode is not
        // called after stop returns.
        mainHandler.removeCallbacksAndMessages(null)

        runCatching {
            barcodeReceiver.unregister(context)
        }

        runCatching {
            context.unregisterReceiver(fallbackScanReceiver)
        }

        runCatching {
            scannerSettings.unbindService(context)
        }
    }

    // The three steps are independent. If parameter writes fail, the broadcasts and the profile
    // reapplication are still attempted.
    fun forceEnableScanner() {
        runCatching {
            applyAtolScannerSettings()
        }

        runCatching {
            activateScannerService()
        }

        runCatching {
            applyScannerProfileSafely()
        }
    }

    fun showDebugDialog() {
        // These are read back for display. Parameters 2000, 2900 and 1500 are written in
        // applyAtolScannerSettings but are not shown here.
        val parameters = listOf(
            1, 2, 4, 5, 8, 10, 12, 13, 14, 21, 22, 23, 102, 1800, 1803
        )

        // A failed read becomes "ERROR" plus the exception class name, so one bad parameter does
        // not prevent the dialog from showing.
        val message = parameters.joinToString(separator = "\n", postfix = "\n") { parameter ->
            runCatching {
                "$parameter = ${scannerSettings.getParameterValue(parameter)}"
            }.getOrElse { error ->
                "$parameter = ERROR ${error.javaClass.simpleName}"
            }
        }

        // The context must be able to host a dialog, such as an Activity. An application context
        // cannot show an AlertDialog.
        AlertDialog.Builder(context)
            .setTitle("Параметры сканера")
            .setMessage(message)
            .setPositiveButton("OK", null)
            .show()
    }

    // Returns true for both key-down and key-up of a scanner key, so the caller can consume the
    // whole press. Only ACTION_DOWN does any work.
    fun handleScannerKey(keyCode: Int, action: Int): Boolean {
        if (!isScannerKey(keyCode)) return false

        if (action == KeyEvent.ACTION_DOWN) {
            forceEnableScanner()
            requestScannerDecodeByBroadcast()
        }

        return true
    }

    private fun applyAtolScannerSettings() {
        // setProfile and setPackage are not wrapped here. If either throws, the caller's
        // runCatching skips every parameter write below.
        scannerSettings.setProfile("TSD_SCANNER_PROFILE")
        scannerSettings.setPackage(context.packageName, "TSD_SCANNER_PROFILE")

        // Основные параметры
        setScannerParameterSafely(1, "5000")
        setScannerParameterSafely(2, "true")
        setScannerParameterSafely(4, "true")
        setScannerParameterSafely(5, "2")
        setScannerParameterSafely(8, "0")
        setScannerParameterSafely(10, "3")

        // Action и ключи extras для broadcast со штрихкодом.
        setScannerParameterSafely(12, "com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
        setScannerParameterSafely(13, "EXTRA_BARCODE_DECODING_DATA")
        setScannerParameterSafely(14, "EXTRA_BARCODE_DECODING_SYMBOLE")

        setScannerParameterSafely(21, "true")
        setScannerParameterSafely(22, "true")
        setScannerParameterSafely(23, "true")
        setScannerParameterSafely(102, "true")
        setScannerParameterSafely(1800, "true")
        setScannerParameterSafely(1803, "true")
        setScannerParameterSafely(2000, "true")
        setScannerParameterSafely(2900, "true")
        setScannerParameterSafely(1500, "true")
    }

    // Repeats a subset of the parameter writes, leaving out 1, 2, 4, 8 and 10, and then tries the
    // reflection-based properties. Here the profile calls are wrapped separately, so the
    // parameters are still written if they fail.
    private fun applyScannerProfileSafely() {
        runCatching {
            scannerSettings.setProfile("TSD_SCANNER_PROFILE")
        }

        runCatching {
            scannerSettings.setPackage(context.packageName, "TSD_SCANNER_PROFILE")
        }

        setScannerParameterSafely(5, "2")
        setScannerParameterSafely(
            12,
            "com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST"
        )
        setScannerParameterSafely(
            13,
            "EXTRA_BARCODE_DECODING_DATA"
        )
        setScannerParameterSafely(
            14,
            "EXTRA_BARCODE_DECODING_SYMBOLE"
        )
        setScannerParameterSafely(21, "true")
        setScannerParameterSafely(22, "true")
        setScannerParameterSafely(23, "true")
        setScannerParameterSafely(102, "true")
        setScannerParameterSafely(1800, "true")
        setScannerParameterSafely(1803, "true")
        setScannerParameterSafely(2000, "true")
        setScannerParameterSafely(2900, "true")
        setScannerParameterSafely(1500, "true")

        // Дополнительно пробуем задать свойства через reflection, если они есть в ScannerSettings.
        setBooleanPropertyByReflection("enableLeftScankey", true)
        setBooleanPropertyByReflection("enableRightScankey", true)
        setBooleanPropertyByReflection("enableFrontScankey", true)
        setBooleanPropertyByReflection("profileAutoChange", true)
        setBooleanPropertyByReflection("lightAimEnable", true)
        setBooleanPropertyByReflection("lightFlashEnable", true)
    }

    // Failures are swallowed without any report. showDebugDialog is the only shown way to check
    // what the service accepted.
    private fun setScannerParameterSafely(parameter: Int, value: String) {
        runCatching {
            scannerSettings.setParameterValue(parameter, value)
        }
    }

    private fun setBooleanPropertyByReflection(propertyName: String, value: Boolean) {
        runCatching {
            // For example, "enableLeftScankey" becomes "setEnableLeftScankey".
            val setterName = "set${
                propertyName.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
            }"
            // This matches any public method, including inherited ones, with that name and one
            // parameter. The parameter type is not checked, so an incompatible type throws inside
            // runCatching and the code falls through to the field attempt.
            val setter = scannerSettings.javaClass.methods.firstOrNull {
                it.name == setterName && it.parameterTypes.size == 1
            }
            if (setter != null) {
                setter.invoke(scannerSettings, value)
                // runCatching is inline, so this return leaves setBooleanPropertyByReflection and
                // skips the field fallback once a setter has been invoked successfully.
                return
            }
        }

        runCatching {
            // This needs a public field with exactly the property name. If there is none, nothing
            // happens.
            val field = scannerSettings.javaClass.fields.firstOrNull { it.name == propertyName }
            if (field != null) {
                field.set(scannerSettings, value)
            }
        }
    }

    private fun registerFallbackScannerReceiver() {
        val filter = IntentFilter().apply {
            addAction("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
            addAction("android.intent.ACTION_DECODE_DATA")
            addAction("android.intent.ACTION_SCAN_RESULT")
            addAction("scan.rcv.message")
            addAction("com.android.scanner.broadcast")
            addAction("com.android.server.scannerservice.broadcast")
        }

        // The scan broadcasts come from other apps, so the receiver must be exported.
        // ContextCompat applies the flag only where the platform requires it.
        ContextCompat.registerReceiver(
            context,
            fallbackScanReceiver,
            filter,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private fun activateScannerService() {
        // There are three kinds of target: null/null sends an implicit broadcast, a package alone
        // limits delivery to that app, and package plus class names one receiver. Each action
        // therefore produces five broadcasts.
        val targets = listOf(
            null to null,
            "com.xcheng.scanner4710" to null,
            "com.xcheng.scanner" to null,
            "com.xcheng.scanner4710" to "com.xcheng.scanner4710.ScanTestReceiver",
            "com.xcheng.scanner" to "com.xcheng.scanner.ScanTestReceiver"
        )

        fun targetedIntent(action: String, putExtras: ((Intent) -> Unit)? = null) {
            targets.forEach { (packageName, receiverClass) ->
                runCatching {
                    Intent(action).apply {
                        // Lets receivers in apps that are in the stopped state receive the
                        // broadcast.
                        addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                        // When both names are present, the explicit component takes precedence
                        // over package-only targeting.
                        if (packageName != null && receiverClass != null) {
                            setClassName(packageName, receiverClass)
                        } else if (packageName != null) {
                            setPackage(packageName)
                        }
                        // Extras are added last and apply the same way to every target's intent.
                        putExtras?.invoke(this)
                    }.also { context.sendBroadcast(it) }
                }
            }
        }

        // Запросы запуска сервиса сканера.
        targetedIntent("com.xcheng.scanner.action.START_SERVICE")
        targetedIntent("com.xcheng.scanner.action.OPEN_SCAN")
        targetedIntent("com.android.scanner.service_settings")

        // Включение клавиш сканирования.
        targetedIntent("com.xcheng.scanner.action.ACTION_CONTROL_SCANKEY") { intent ->
            putScanKeyExtras(intent)
        }
        targetedIntent("com.xcheng.scanner.action.CONTROL_SCANKEY") { intent ->
            putScanKeyExtras(intent)
        }
        targetedIntent("com.xcheng.scanner.action.SET_SCAN_KEY") { intent ->
            putScanKeyExtras(intent)
        }
        targetedIntent("com.xcheng.scanner.action.SCANKEY_SETTING") { intent ->
            putScanKeyExtras(intent)
        }
        targetedIntent("com.android.scanner.action.ACTION_CONTROL_SCANKEY") { intent ->
            putScanKeyExtras(intent)
        }

        // Настройка отправки штрихкода через broadcast.
        targetedIntent("com.xcheng.scanner.action.ACTION_BARCODE_CFG") { intent ->
            intent.putExtra("barcode_send_mode", "BROADCAST")
            intent.putExtra("data_receive_method", "Broadcast_Event")
            intent.putExtra(
                "scan_result_action",
                "com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST"
            )
            intent.putExtra("scan_result_data_key", "EXTRA_BARCODE_DECODING_DATA")
            intent.putExtra("scan_result_type_key", "EXTRA_BARCODE_DECODING_SYMBOLE")
            intent.putExtra(
                "intent_action",
                "com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST"
            )
            intent.putExtra("intent_data", "EXTRA_BARCODE_DECODING_DATA")
            intent.putExtra("intent_symbology", "EXTRA_BARCODE_DECODING_SYMBOLE")
        }

        targetedIntent("com.xcheng.scanner.action.SAVE_SETTINGS")
        targetedIntent("com.xcheng.scanner.action.APPLY_SETTINGS")
    }

    private fun putScanKeyExtras(intent: Intent) {
        listOf(
            "pref_left_scankey",
            "pref_right_scankey",
            "pref_front_scankey",
            "left_scankey",
            "right_scankey",
            "front_scankey",
            "left_scan_key",
            "right_scan_key",
            "front_scan_key",
            "scan_key_enable",
            "scankey_enable",
            "scan_key",
            "key_enable",
            "trigger_enable",
            "enable"
        ).forEach { key ->
            intent.putExtra(key, true)
            intent.putExtra(key, 1)
            intent.putExtra(key, "1")
            intent.putExtra(key, "true")
        }
    }

    // Sent as an implicit broadcast with no package or component, and any send failure is ignored.
    private fun sendScanBroadcast(action: String) {
        runCatching {
            val intent = Intent(action).apply {
                addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            }
            context.sendBroadcast(intent)
        }
    }

    // All four actions are sent on every key-down, regardless of which scanner service is
    // installed.
    private fun requestScannerDecodeByBroadcast() {
        sendScanBroadcast("com.xcheng.scanner.action.START_DECODE")
        sendScanBroadcast("com.xcheng.scanner.action.START_SCAN")
        sendScanBroadcast("com.xcheng.scanner.action.TRIGGER_SCAN")
        sendScanBroadcast("com.android.scanner.action.START_DECODE")
    }

    private fun isScannerKey(keyCode: Int): Boolean {
        // Any key code outside this fixed list returns false, so the caller handles that key
        // normally.
        return keyCode in listOf(
            139, 140, 141, 142,
            102, 103, 104, 105,
            280, 281, 282, 283, 284, 285, 286, 287, 288, 289,
            290, 291, 292, 293, 294, 295, 296, 297, 298, 299
        )
    }

    private fun extractBarcodeFromIntent(intent: Intent): String {
        val stringKeys = listOf(
            "EXTRA_BARCODE_DECODING_DATA",
            "scannerdata",
            "barcode_string",
            "decode_data",
            "data",
            "SCAN_BARCODE1",
            "barcode",
            "barocode",
            "value",
            "result"
        )

        // Keys are tried in list order and the first non-blank string wins. For example, if "data"
        // holds "  " and "barcode" holds "123", the result is "123". A key whose value is not a
        // String yields null here and is skipped.
        val fromString = stringKeys
            .mapNotNull { key -> intent.getStringExtra(key) }
            .firstOrNull { it.isNotBlank() }
            ?.trim()

        if (!fromString.isNullOrBlank()) {
            return fromString
        }

        val byteKeys = listOf(
            "decode_data",
            "data",
            "barcode"
        )

        // Byte arrays are checked only when no usable string was found. The first non-empty one is
        // decoded as UTF-8 and trimmed, so bytes that are only whitespace still lead to the empty
        // result.
        val fromBytes = byteKeys
            .mapNotNull { key -> intent.getByteArrayExtra(key) }
            .firstOrNull { it.isNotEmpty() }
            ?.toString(Charsets.UTF_8)
            ?.trim()

        if (!fromBytes.isNullOrBlank()) {
            return fromBytes
        }

        // An empty string means no barcode was found. The receiver treats it as blank and delivers
        // nothing.
        return ""
    }
}
