/*
 * Groups the UPC-E-1 flags of one ScannerSettingsApi: each public property reads through its own
 * bound reference, created once, and casts the result to BoolProp on every access.
 */
package ru.obvonex.barcodeservice.api

/**
 * Обертка для настройки свойств штрихкода UPC-E-1
 */
class Upce1Settings(private val api: ScannerSettingsApi) {
    private val enableDelegate = Upce1EnableProperty(api)
    /**
     * If the referenced api property yields a value that is not a BoolProp, this cast throws.
     */
    val enable: BoolProp get() = enableDelegate.get() as BoolProp

    private val transmitCheckDelegate = Upce1TransmitCheckProperty(api)
    val transmitCheck: BoolProp get() = transmitCheckDelegate.get() as BoolProp

    private val numberSystemDelegate = Upce1NumberSystemProperty(api)
    val numberSystem: BoolProp get() = numberSystemDelegate.get() as BoolProp

    private val countryCodeDelegate = Upce1CountryCodeProperty(api)
    val countryCode: BoolProp get() = countryCodeDelegate.get() as BoolProp

    private val convertToUpcaDelegate = Upce1ConvertToUpcaProperty(api)
    val convertToUpca: BoolProp get() = convertToUpcaDelegate.get() as BoolProp
}
