/*
 * Gathers the per-symbology settings objects behind one ScannerSettingsApi that all members share.
 * Every object is built once, when CodeSettings is constructed, so later reads return the same
 * instance. The supplemental properties and the enable/disable calls forward straight to that api.
 */
package ru.obvonex.barcodeservice.api

import android.os.RemoteException

/**
 * Класс для доступа к параметрам типов штрих-кода.
 * Свойства decodeSupplementals и requireSupplementals делегируются
 * соответствующим свойствам ScannerSettingsApi.
 */
class CodeSettings(private val api: ScannerSettingsApi) {
    /**
     * Each object receives the same api instance, so settings changed through any of them go
     * through one shared api.
     */
    val aztec = AztecSettings(api)
    val chinapost = ChinapostSettings(api)
    val code11 = Code11Settings(api)
    val code39 = Code39Settings(api)
    val code93 = Code93Settings(api)
    val code128 = Code128Settings(api)
    val codabar = CodabarSettings(api)
    val codablocka = CodablockASettings(api)
    val codablockf = CodablockFSettings(api)
    val datalogic25 = Datalogic25Settings(api)
    val datamatrix = DatamatrixSettings(api)
    val discrete25 = Discrete25Settings(api)
    val ean8 = Ean8Settings(api)
    val ean13 = Ean13Settings(api)
    val gs1databar = Gs1DatabarSettings(api)
    val gs1composite = Gs1CompositeSettings(api)
    val hanxin = HanxinSettings(api)
    val iata25 = Iata25Settings(api)
    val interleaved25 = Interleaved25Settings(api)
    val koreapost = KoreapostSettings(api)
    val matrix25 = Matrix25Settings(api)
    val maxicode = MaxicodeSettings(api)
    val micropdf = MicropdfSettings(api)
    val msi = MsiSettings(api)
    val msiplessey = MsiPlesseySettings(api)
    val nec25 = Nec25Settings(api)
    val pdf417 = Pdf417Settings(api)
    val qrcode = QrCodeSettings(api)
    val straight25 = Straight25Settings(api)
    val straight25Iata = Straight25IataSettings(api)
    val telepen = TelepenSettings(api)
    val upca = UpcaSettings(api)
    val upce = UpceSettings(api)
    val upce1 = Upce1Settings(api)
    val gs1128 = Gs1128Settings(api)

    /**
     * Delegating to a bound property reference makes every read call the getter of
     * api.eanupcDecodeSupplementals, so nothing is cached here; being val, it offers no setter.
     */
    val decodeSupplementals by api::eanupcDecodeSupplementals

    val requireSupplementals by api::eanupcRequireSupplementals


    val composite = CompositeSettings(api)

    /**
     * The RemoteException declaration matters to Java callers; the call is forwarded to api
     * unchanged.
     */
    @Throws(RemoteException::class)
    fun enableAll() {
        api.enableAll()
    }

    @Throws(RemoteException::class)
    fun disableAll() {
        api.disableAll()
    }
}
