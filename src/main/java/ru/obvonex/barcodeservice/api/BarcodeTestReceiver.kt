package ru.obvonex.barcodeservice.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Удобный класс-обёртка над BroadcastReceiver для тестирования работы сканера
 * через методы конфигурации Android-сервиса
 *
 * Например:
 *
 * private val testReceiver = object : BarcodeTestReceiver() {
 *     override fun onBarcodeReceive(context: Context, barcode: Barcode) {
 *         TODO()
 *     }
 *
 *     override fun onErrorReceive(context: Context, error: String) {
 *         TODO()
 *     }
 * }
 *
 * fun test() {
 *     testReceiver.register(lifecycleOwner, TODO())
 * }
 */
abstract class BarcodeTestReceiver : BroadcastReceiver() {
    companion object {
        const val SCAN_TESTING_BROADCAST = "BARCODE_TESTING_BROADCAST"
        const val SCAN_TESTING_SYMBOLOGY_TYPE = "EXTRA_BARCODE_TESTING_SYMBOLE"
        const val SCAN_TESTING_DATA = "EXTRA_BARCODE_TESTING_DATA"

        const val SCAN_TESTING_SYMBOLOGY_TYPE_ERROR = "ERROR"
    }

    private var context: Context? = null

    /**
     * регистрирует рецивер
     * в переданном контексте.
     */
    fun register(context: Context) {
        this.context = context
        // Only the test action is subscribed; onReceive still checks the action, so the callbacks
        // never fire for any other broadcast.
        context.registerReceiver(this, IntentFilter(SCAN_TESTING_BROADCAST))
    }

    /**
     * снимает регистрацию рецивера
     * в переданном контексте.
     */
    fun unregister(context: Context) {
        this.context = null
        // This must follow a matching register call, because Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(this)
    }

    /**
     * привязывает создаваемый рецивер
     * к жизненному циклу переданного LifecycleOwner.
     */
    fun register(lifecycleOwner: LifecycleOwner, context: Context) {
        // The receiver is registered on each ON_RESUME and unregistered on the next ON_PAUSE, so
        // it is active only while the owner is resumed.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun registerContext() {
                register(context)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun unregisterContext() {
                unregister(context)
            }
        })
    }


    /**
     * callback, реализуемый пользователем для получения распознанного штрихкода
     */
    protected abstract fun onBarcodeReceive(context: Context, barcode: Barcode)

    /**
     * callback, реализуемый пользователем для получения ошибки
     */
    protected abstract fun onErrorReceive(context: Context, error: String)

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without the data extra is ignored and calls neither callback.
        if (intent.action == SCAN_TESTING_BROADCAST &&
                intent.hasExtra(SCAN_TESTING_DATA)
        ) {
            // A missing or null symbology type becomes "N/A", so symbologyType is never null.
            val symbologyType =
                    (if (intent.hasExtra(SCAN_TESTING_SYMBOLOGY_TYPE)) //по идее оно должно быть всегда
                        intent.getStringExtra(SCAN_TESTING_SYMBOLOGY_TYPE)
                    else "N/A")
                            ?: "N/A"
            val testData = intent.getStringExtra(SCAN_TESTING_DATA) ?: "N/A"
            val scan = Barcode(symbologyType, testData)
            // The "ERROR" type carries a message in the data extra, which goes to onErrorReceive
            // instead of being reported as a barcode.
            if (symbologyType == SCAN_TESTING_SYMBOLOGY_TYPE_ERROR)
                onErrorReceive(context, scan.value)
            else
                onBarcodeReceive(context, scan)
        }
    }
}
