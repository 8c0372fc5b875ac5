/*
 * Bound reference to upce1NumberSystem of a ScannerSettingsApi, backing
 * Upce1Settings.numberSystem.
 */
package ru.obvonex.barcodeservice.api

import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Ссылка на свойство [ScannerSettingsApi.upce1NumberSystem].
 * */
internal class Upce1NumberSystemProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "upce1NumberSystem", "getUpce1NumberSystem()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    /**
     * Nothing is cached, so each call returns whatever the receiver holds at that moment.
     */
    override fun get(): Any? = (receiver as ScannerSettingsApi).upce1NumberSystem
}
