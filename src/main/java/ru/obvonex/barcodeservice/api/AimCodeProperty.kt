/*
 * Bound reference to aimCodeEnable of one ScannerSettingsApi; ScannerSettings.aimCode reads the
 * flag through it.
 */
package ru.obvonex.barcodeservice.api

import kotlin.jvm.internal.PropertyReference0Impl

/**
 * Ссылка на свойство [ScannerSettingsApi.aimCodeEnable].
 * */
internal class AimCodeProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "aimCodeEnable", "getAimCodeEnable()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    /**
     * Evaluated on every call, so each read returns the receiver's current value.
     */
    override fun get(): Any? = (receiver as ScannerSettingsApi).aimCodeEnable
}
