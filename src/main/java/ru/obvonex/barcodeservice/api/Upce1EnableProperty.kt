/*
 * Bound reference to upce1Enable of a ScannerSettingsApi, backing Upce1Settings.enable.
 */
package ru.obvonex.barcodeservice.api

import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Ссылка на свойство [ScannerSettingsApi.upce1Enable].
 * */
internal class Upce1EnableProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "upce1Enable", "getUpce1Enable()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    /**
     * Reads the getter directly on the stored receiver instead of looking it up by reflection.
     */
    override fun get(): Any? = (receiver as ScannerSettingsApi).upce1Enable
}
