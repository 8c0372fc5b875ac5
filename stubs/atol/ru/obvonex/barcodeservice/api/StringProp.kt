// Stand-in for the ATOL barcode-service client library: a text scanner setting with its offered
// choices (range), read and written through the bound service (ScannerSettingsApi), in the manner
// of IntProp.
package ru.obvonex.barcodeservice.api

class StringProp internal constructor(
        private val api: ScannerSettingsApi,
        private val name: String,
        val supported: Boolean,
        val range: Array<String>,
        val localName: String,
        val localDesc: String
) {
    var value: String
        get() = api.getStringProperty(name)
        set(value) = api.setStringProperty(name, value)
}
