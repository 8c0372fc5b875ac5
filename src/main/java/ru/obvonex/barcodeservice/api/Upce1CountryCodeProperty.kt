/*
 * Bound reference to upce1CountryCode of a ScannerSettingsApi, which supplies the value of
 * Upce1Settings.countryCode.
 */
package ru.obvonex.barcodeservice.api

import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Ссылка на свойство [ScannerSettingsApi.upce1CountryCode].
 * */
internal class Upce1CountryCodeProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "upce1CountryCode", "getUpce1CountryCode()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    /**
     * The descriptor above declares BoolProp as the getter's type, which matches the caller's
     * cast.
     */
    override fun get(): Any? = (receiver as ScannerSettingsApi).upce1CountryCode
}
