package ru.obvonex.barcodeservice.api

/**
 * Класс-обертка над свойствами сканера, целое число которых тривиально преобразуется в
 * значение определенного перечислимого типа.
 *
 * @param E - тип перечисления, соответствующий Ординалам (Ordinal) исходных дл-свойств.
 * Число в дл-свойстве равно ординалу соответствующего значения перечисления.
 */
class EnumProp<E : Enum<E>> internal constructor(
        private val api: ScannerSettingsApi,
        private val name: String,
        val supported: Boolean,
        private val c: Class<E>,
        val localName: String,
        val localDesc: String
) {
    /**
     * Значение типа перечисления,
     * которое получится преобразовав число из дл-свойства.
     * Ординал в перечислении должен совпадать с числом в дл-свойтсве
     */
    var value: E
        get() = c.enumConstants[api.getIntProperty(name)]
        set(value) = api.setIntProperty(name, value.ordinal)

    /**
     * Числовое значение соответствующего свойства сканера.
     */
    var ordinal: Int
        get() = api.getIntProperty(name)
        set(value) = api.setIntProperty(name, value)
}
