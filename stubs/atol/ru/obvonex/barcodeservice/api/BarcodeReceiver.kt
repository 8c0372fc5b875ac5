// Stand-in for the ATOL barcode-service client library: the receiver of the service's decoded-
// barcode broadcast, written from AtolScannerManager and from its siblings KeycodeReceiver and
// BarcodeTestReceiver (action and extras named in their manner).
package ru.obvonex.barcodeservice.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

abstract class BarcodeReceiver : BroadcastReceiver() {
    companion object {
        const val BARCODE_DECODING_BROADCAST = "ru.obvonex.scanner.action.BARCODE_DECODING_BROADCAST"
        const val BARCODE_DECODING_DATA = "EXTRA_BARCODE_DECODING_DATA"
        const val BARCODE_DECODING_SYMBOLOGY = "EXTRA_BARCODE_DECODING_SYMBOLE"
    }

    /** The broadcast comes from the service's own app, so the receiver is exported. */
    fun register(context: Context) {
        ContextCompat.registerReceiver(
            context, this, IntentFilter(BARCODE_DECODING_BROADCAST), ContextCompat.RECEIVER_EXPORTED
        )
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    protected abstract fun onBarcodeReceive(context: Context, barcode: Barcode)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != BARCODE_DECODING_BROADCAST) return
        val data = intent.getStringExtra(BARCODE_DECODING_DATA) ?: return
        onBarcodeReceive(context, Barcode(intent.getStringExtra(BARCODE_DECODING_SYMBOLOGY) ?: "N/A", data))
    }
}
