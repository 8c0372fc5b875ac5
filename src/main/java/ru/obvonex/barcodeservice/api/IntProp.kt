package ru.obvonex.barcodeservice.api

/**
 * Класс-обертка над свойствами сканера, значения которых - целые числа в определенном диапазоне
 * Перед установкой значения проверяет вхождение в диапазон, и при неудаче бросает
 * ошибку [OutOfRangeException].
 *
 * @property range диапазон значений, в котором может находится число
 */
class IntProp internal constructor(
        private val api: ScannerSettingsApi,
        private val name: String,
        val supported: Boolean,
        val range: IntRange,
        val localName: String,
        val localDesc: String
) {
    /**
     * Число из дл-свойства; при установке проверяется вхождение в диапазон.
     */
    var value: Int
        get() = api.getIntProperty(name)
        set(value) {
            // The range includes both ends. For example, 0..10 accepts 10 but rejects 11, and a
            // rejected value is never written.
            if (value !in range)
                throw OutOfRangeException(name, value.toString(), range.first.toString(), range.last.toString())
            api.setIntProperty(name, value)
        }
}
