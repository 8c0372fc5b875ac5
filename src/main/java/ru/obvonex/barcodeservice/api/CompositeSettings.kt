/*
 * Exposes composite-code options as read-only properties delegated to ScannerSettingsApi, so each
 * read reaches the api's matching property.
 */
package ru.obvonex.barcodeservice.api

class CompositeSettings(private val api: ScannerSettingsApi) {

    //Composite code
    val localDesc by api::composite
    val ccc by api::compositeCCCEnable
    val ccab by api::compositeCCABEnable
    val tlc39 by api::compositeTLC39Enable
    val upcMode by api::compositeUPCMode
    val upcEanGs1128Emulation by api::compositeUCCEANGS1128Emulation
}
