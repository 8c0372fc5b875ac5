/*
 * Bound reference to upce1ConvertToUpca of a ScannerSettingsApi; Upce1Settings.convertToUpca reads
 * the flag through it and casts the result to BoolProp.
 */
package ru.obvonex.barcodeservice.api

import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Ссылка на свойство [ScannerSettingsApi.upce1ConvertToUpca] (преобразование UPC-E-1 в UPC-A).
 * */
internal class Upce1ConvertToUpcaProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "upce1ConvertToUpca", "getUpce1ConvertToUpca()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    /**
     * Reads the receiver anew on each call.
     */
    override fun get(): Any? = (receiver as ScannerSettingsApi).upce1ConvertToUpca
}
