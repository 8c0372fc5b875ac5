/*
 * Bound reference to upce1TransmitCheck of a ScannerSettingsApi; Upce1Settings.transmitCheck reads
 * the flag through it.
 */
package ru.obvonex.barcodeservice.api

import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Ссылка на свойство [ScannerSettingsApi.upce1TransmitCheck].
 * */
internal class Upce1TransmitCheckProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "upce1TransmitCheck", "getUpce1TransmitCheck()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    /**
     * Reads directly from the stored receiver, repeated on every call to get.
     */
    override fun get(): Any? = (receiver as ScannerSettingsApi).upce1TransmitCheck
}
