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
 * Приемник широковещательных сообщений с кодами клавиш.
 */
abstract class KeycodeReceiver: BroadcastReceiver() {
    private var context: Context? = null

    /**
     * Зарегистрировать [KeycodeReceiver], чтобы начать обработку сообщений с кодами клавиш.
     * @param [context] - контекст, в котором регистрируется приемник.
     */
    fun register(context: Context) {
        this.context = context
        val intentFilter = IntentFilter(KEY_CODE_BROADCAST)
        // Registering only for this action means onReceive sees only keycode broadcasts; any other
        // action falls through the when below without effect.
        context.registerReceiver(this, intentFilter)
    }
    /**
     * Отменить регистрацию приемника, чтобы завершить обработку сообщений с кодами клавиш.
     */
    fun unregister(context: Context) {
        this.context = null
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // currently registered, so calls must pair with register.
        context.unregisterReceiver(this)
    }

    /**
     * Привязать регистрацию приемника к жизненному циклу: регистрация при ON_RESUME, отмена при ON_PAUSE.
     * [lifecycleOwner] - экземпляр, который предоставит жизненный цикл.
     * [context] - контекст, в котором регистрируется приемник.
     */
    fun register(lifecycleOwner: LifecycleOwner, context: Context) {
        // Unregistering on ON_PAUSE balances each ON_RESUME registration, so the receiver is
        // registered only while the owner is resumed.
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
    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action) {
            KEY_CODE_BROADCAST -> {
                // A broadcast with no keycode extra is dropped and the callback is not invoked.
                if (intent.hasExtra(KEY_CODE_DATA)) {
                    // A present extra whose value is null or not a String is delivered as "0".
                    onKeycodeReceive(context, intent.getStringExtra(KEY_CODE_DATA) ?: "0")
                }
            }
        }
    }


    /**
     * Колбек, который вызывается при получении кода клавиши.
     * @param [context] - это контекст, который будет получен у [BroadcastReceiver.onReceive]
     * @param [keycode] - полученный код клавиши или "0", если значение не передано.
     */
    protected abstract fun onKeycodeReceive(context: Context, keycode: String)

    companion object {
        /**
         * Действие широковещательного сообщения с кодом клавиши и ключ его данных.
         */
        const val KEY_CODE_BROADCAST = "ru.obvonex.scanner.action.KEYCODE_DECODING_BROADCAST"
        const val KEY_CODE_DATA = "EXTRA_KEYCODE_DATA"

    }
}
