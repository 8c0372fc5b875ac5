// Stand-in for the ATOL barcode-service client library: a yes/no scanner setting, read and written
// through the bound service (ScannerSettingsApi), in the manner of IntProp.
package ru.obvonex.barcodeservice.api

class BoolProp internal constructor(
        private val api: ScannerSettingsApi,
        private val name: String,
        val supported: Boolean,
        val localName: String,
        val localDesc: String
) {
    var value: Boolean
        get() = api.getBoolProperty(name)
        set(value) = api.setBoolProperty(name, value)
}
