/*
 * Checks under Robolectric that AtolScannerManager, once started, passes the decoded data from
 * broadcasts of two different actions to its callback. The data arrives trimmed and in the order
 * it was sent.
 */
package com.dorsarix.app

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AtolScannerManagerTest {
    @Test
    fun scannedCodesReachTheCallbackThroughTheManagersReceivers() {
        val context = RuntimeEnvironment.getApplication()
        val scanned = mutableListOf<String>()
        // The callback only appends, so the final list shows both the order and the count of
        // deliveries; a duplicate or dropped delivery changes it.
        val manager = AtolScannerManager(context, { scanned += it })
        manager.start()
        shadowOf(Looper.getMainLooper()).idle()

        // The service's own broadcast, then the action the manager asks the service to use.
        context.sendBroadcast(
            Intent("ru.obvonex.scanner.action.BARCODE_DECODING_BROADCAST")
                .putExtra("EXTRA_BARCODE_DECODING_DATA", " 4600000000017 ")
                .putExtra("EXTRA_BARCODE_DECODING_SYMBOLE", "EAN-13")
        )
        context.sendBroadcast(
            Intent("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
                .putExtra("EXTRA_BARCODE_DECODING_DATA", "WB-GI-12345678")
        )
        // Idling the main looper delivers both queued broadcasts before stop() unregisters the
        // receivers.
        shadowOf(Looper.getMainLooper()).idle()
        manager.stop()

        // The first code was sent as " 4600000000017 " with an EAN-13 symbology extra; only the
        // trimmed data reaches the callback.
        assertEquals(listOf("4600000000017", "WB-GI-12345678"), scanned)
    }
}
