// Stand-in for the ATOL barcode-service client library: the references through which
// ScannerSettings reads its settings from ScannerSettingsApi, in the form of AimCodeProperty (each
// get() reads the api's property anew).
package ru.obvonex.barcodeservice.api

import kotlin.jvm.internal.PropertyReference0Impl

internal class ScanTimeoutProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "timeOut", "getTimeOut()Lru/obvonex/barcodeservice/api/IntProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).timeOut
}

internal class LightFlashEnableProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "lightFlashEnable", "getLightFlashEnable()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).lightFlashEnable
}

internal class LightFlashTwinkleProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "lightFlashTwinkle", "getLightFlashTwinkle()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).lightFlashTwinkle
}

internal class LightAimEnableProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "lightAimEnable", "getLightAimEnable()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).lightAimEnable
}

internal class ViewSizeProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "viewSize", "getViewSize()Lru/obvonex/barcodeservice/api/EnumProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).viewSize
}

internal class SendModeProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "barcodeSendMode", "getBarcodeSendMode()Lru/obvonex/barcodeservice/api/EnumProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).barcodeSendMode
}

internal class SendIntentProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "barcodeSendIntent", "getBarcodeSendIntent()Lru/obvonex/barcodeservice/api/StringProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).barcodeSendIntent
}

internal class SendExtraDataProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "barcodeSendData", "getBarcodeSendData()Lru/obvonex/barcodeservice/api/StringProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).barcodeSendData
}

internal class SendExtraSymbologyProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "barcodeSendSymbology", "getBarcodeSendSymbology()Lru/obvonex/barcodeservice/api/StringProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).barcodeSendSymbology
}

internal class SendDelayProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "barcodeSendDelay", "getBarcodeSendDelay()Lru/obvonex/barcodeservice/api/IntProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).barcodeSendDelay
}

internal class WorkModeProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "workMode", "getWorkMode()Lru/obvonex/barcodeservice/api/EnumProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).workMode
}

internal class MultiscanCountProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "multiscanCount", "getMultiscanCount()Lru/obvonex/barcodeservice/api/IntProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).multiscanCount
}

internal class InverseProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "inverse", "getInverse()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).inverse
}

internal class SuccessNotificationProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "successNotification", "getSuccessNotification()Lru/obvonex/barcodeservice/api/EnumProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).successNotification
}

internal class UseCortexLibProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "useCortexLib", "getUseCortexLib()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).useCortexLib
}

internal class ProfileAutoChangeProperty(api: ScannerSettingsApi): PropertyReference0Impl(api, ScannerSettingsApi::class.java, "profileAutoChange", "getProfileAutoChange()Lru/obvonex/barcodeservice/api/BoolProp;", 0) {
    override fun get(): Any? = (receiver as ScannerSettingsApi).profileAutoChange
}
