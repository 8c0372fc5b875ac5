package ru.obvonex.barcodeservice.api

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import ru.obvonex.barcodeservice.IScannerSettingsApi

/**
 * Bridge to the settings service over a bound connection. Every call below goes through the proxy
 * stored in service, so it only works between onServiceConnected and onServiceDisconnected.
 */
class ScannerSettingsApi : ServiceConnection {

    /**
     * Null until the connection is established and again after it drops. The !! in each method
     * throws NullPointerException if called outside that window.
     */
    private var service: IScannerSettingsApi? = null
    fun enableAll() {
        service!!.enableAll()
    }
    fun disableAll() {
        service!!.disableAll()
    }
    fun resetToDefault() {
        service!!.resetToDefault()
    }
    fun testScan() {
        service!!.testScan()
    }
    fun setProfile(name: String): Int {
        return service!!.setProfile(name)
    }
    fun setPackage(name: String, profile: String): Int {
        return service!!.setPackage(name, profile)
    }

    private val scannerSettings: ScannerSettings
    val composite: String

    /**
     * Подключение к сервису с настройками сканера.
     */
    fun bind(context: Context) {
        val settingsIntent = Intent().apply {
            action = "ru.obvonex.barcodeservice.SCANNER_SETTINGS_CONNECTION"
            `package` = "ru.obvonex.barcodeservice"
        }
        // Binding is asynchronous, so service stays null until onServiceConnected runs. The
        // package is set so the intent is explicit, which bindService requires on Android 5.0 and
        // later. BIND_AUTO_CREATE starts the service if it is not running.
        context.bindService(settingsIntent, this, Context.BIND_AUTO_CREATE)
    }

    /**
     * Отключение от сервиса, освобождение ресурсов.
     */
    fun unbind(context: Context) {
        // unbindService throws if this connection is not bound. Swallowing it lets unbind be
        // called twice, or without bind, with no effect.
        try {
            context.unbindService(this)
        } catch (e: Exception) {
            // not bound
        }
    }

    /**
     * Подключен сервис
     */
    override fun onServiceConnected(componentName: ComponentName?, binder: IBinder?) {
        // The proxy is stored before scannerSettings is notified, so calls made through this
        // object during the notification already reach the service.
        service = IScannerSettingsApi.Stub.asInterface(binder)
        scannerSettings.onServiceConnected()
    }

    /**
     * Отключен сервис
     */
    override fun onServiceDisconnected(componentName: ComponentName?) {
        // The proxy is cleared before notifying, so any call made during the notification fails
        // rather than using a dead binder.
        service = null
        scannerSettings.onServiceDisconnected()
    }

    fun propertySupported(name: String?): Boolean {
        return service!!.propertySupported(name)
    }

    fun getIntPropertyRange(name: String?): IntArray {
        return service!!.getIntPropertyRange(name)
    }

    fun getIntProperty(name: String?): Int {
        val code = service!!.getIntProperty(name)
        // -32768 is the service's code for an unknown property name. Every other value is returned
        // as the property value.
        if (code == -32768)
            throw PropertyNotFoundException(name)
        return code
    }

    fun setIntProperty(name: String?, value: Int) {
        val code = service!!.setIntProperty(name, value)
        if (code == -32768)
            throw PropertyNotFoundException(name)
        // -32767 means the name exists but the service rejected the value as out of range. Any
        // other code is treated as success.
        if (code == -32767)
            throw OutOfRangeException(name, value.toString())
    }

    fun getStringProperty(name: String?): String {
        val value = service!!.getStringProperty(name)
        // A null string from the service means the property was not found. An empty string is
        // still a valid value.
        if (value == null)
            throw PropertyNotFoundException(name)
        return value
    }

    fun setStringProperty(name: String?, value: String?) {
        val code = service!!.setStringProperty(name, value)
        if (code == -32768)
            throw PropertyNotFoundException(name)
        if (code == -32767)
            throw OutOfRangeException(name, value)
    }

    fun getBoolProperty(name: String?): Boolean {
        val code = service!!.getBoolProperty(name)
        if (code == -32768)
            throw PropertyNotFoundException(name)
        // Only 1 is true. Any other code except -32768, such as 0 or 2, reads as false.
        return code == 1
    }

    fun setBoolProperty(name: String?, value: Boolean) {
        val code = service!!.setBoolProperty(name, value)
        if (code == -32768)
            throw PropertyNotFoundException(name)
        if (code == -32767)
            throw OutOfRangeException(name, value.toString())
    }

    fun getProperty(number: Int):  String {
        val value = service!!.getProperty(number)
        if (value == null)
            // The property number is passed as text because the exceptions take a name.
            throw PropertyNotFoundException(number.toString())
        return value
    }

    fun setProperty(number : Int, value: String) {
        // -32766 means the value has an invalid format. This code is only checked here. Any code
        // not listed, including success, is ignored.
        when(service!!.setProperty(number, value)) {
            -32768 -> throw PropertyNotFoundException(number.toString())
            -32767 -> throw OutOfRangeException(number.toString(), value)
            -32766 -> throw InvalidFormatException(number.toString(), value)
        }
    }

    fun getSystemInfo(): String {
        // A null reply becomes an empty string, so this never returns null.
        return service!!.getSystemInfo() ?: ""
    }

    /**
     * Each property below is tied to a service-side name constant. Its type (Bool, Int, String or
     * Enum) selects which typed getter and setter apply.
     */
    val aimCodeEnable: BoolProp by BoolPropInit(PROPERTY_NAME_AIMCODE_ENABLE)

    val azteccodeEnable: BoolProp by BoolPropInit(PROPERTY_NAME_AZTECCODE_ENABLE)

    val azteccodeInverse: BoolProp by BoolPropInit(PROPERTY_NAME_AZTECCODE_INVERSE)

    val azteccodeMax: IntProp by IntPropInit(PROPERTY_NAME_AZTECCODE_MAX)

    val azteccodeMin: IntProp by IntPropInit(PROPERTY_NAME_AZTECCODE_MIN)

    val barcodeSendData: StringProp by StringPropInit(PROPERTY_NAME_BARCODE_SEND_DATA)

    val barcodeSendDelay: IntProp by IntPropInit(PROPERTY_NAME_BARCODE_SEND_DELAY)

    val barcodeSendIntent: StringProp by StringPropInit(PROPERTY_NAME_BARCODE_SEND_INTENT)

    val barcodeSendMode: EnumProp<BarcodeSendMode> by EnumPropInit<BarcodeSendMode>(PROPERTY_NAME_BARCODE_SEND_MODE)

    val barcodeSendSymbology: StringProp by StringPropInit(PROPERTY_NAME_BARCODE_SEND_SYMBOLOGY)

    val chinapostEnable: BoolProp by BoolPropInit(PROPERTY_NAME_CHINAPOST_ENABLE)

    val chinapostMax: IntProp by IntPropInit(PROPERTY_NAME_CHINAPOST_MAX)

    val chinapostMin: IntProp by IntPropInit(PROPERTY_NAME_CHINAPOST_MIN)

    val codabarCheckDigit: BoolProp by BoolPropInit(PROPERTY_NAME_CODABAR_CHECK_DIGIT)

    val codabarCheckDigitTransmit: BoolProp by BoolPropInit(PROPERTY_NAME_CODABAR_CHECK_DIGIT_TRANSMIT)

    val codabarClsi: BoolProp by BoolPropInit(PROPERTY_NAME_CODABAR_CLSI)

    val codabarEnable: BoolProp by BoolPropInit(PROPERTY_NAME_CODABAR_ENABLE)

    val codabarMax: IntProp by IntPropInit(PROPERTY_NAME_CODABAR_MAX)

    val codabarMin: IntProp by IntPropInit(PROPERTY_NAME_CODABAR_MIN)

    val codabarStartStop: BoolProp by BoolPropInit(PROPERTY_NAME_CODABAR_START_STOP)

    val codablockaEnable: BoolProp by BoolPropInit(PROPERTY_NAME_CODABLOCKA_ENABLE)

    val codablockaMax: IntProp by IntPropInit(PROPERTY_NAME_CODABLOCKA_MAX)

    val codablockaMin: IntProp by IntPropInit(PROPERTY_NAME_CODABLOCKA_MIN)

    val codablockfEnable: BoolProp by BoolPropInit(PROPERTY_NAME_CODABLOCKF_ENABLE)

    val codablockfMax: IntProp by IntPropInit(PROPERTY_NAME_CODABLOCKF_MAX)

    val codablockfMin: IntProp by IntPropInit(PROPERTY_NAME_CODABLOCKF_MIN)

    val code11CheckDigit: BoolProp by BoolPropInit(PROPERTY_NAME_CODE11_CHECK_DIGIT)

    val code11CheckDigitMode: EnumProp<C11CheckDigitMode> by EnumPropInit<C11CheckDigitMode>(PROPERTY_NAME_CODE11_CHECK_DIGIT_MODE)

    val code11CheckDigitTransmit: BoolProp by BoolPropInit(PROPERTY_NAME_CODE11_CHECK_DIGIT_TRANSMIT)

    val code11Enable: BoolProp by BoolPropInit(PROPERTY_NAME_CODE11_ENABLE)

    val code11Max: IntProp by IntPropInit(PROPERTY_NAME_CODE11_MAX)

    val code11Min: IntProp by IntPropInit(PROPERTY_NAME_CODE11_MIN)

    val code128Enable: BoolProp by BoolPropInit(PROPERTY_NAME_CODE128_ENABLE)

    val code128Inverse: BoolProp by BoolPropInit(PROPERTY_NAME_CODE128_INVERSE)

    val code128Isbt128: BoolProp by BoolPropInit(PROPERTY_NAME_CODE128_ISBT128)

    val code128Max: IntProp by IntPropInit(PROPERTY_NAME_CODE128_MAX)

    val code128Min: IntProp by IntPropInit(PROPERTY_NAME_CODE128_MIN)

    val code39Append: BoolProp by BoolPropInit(PROPERTY_NAME_CODE39_APPEND)

    val code39Base32: BoolProp by BoolPropInit(PROPERTY_NAME_CODE39_BASE32)

    val code39CheckDigit: BoolProp by BoolPropInit(PROPERTY_NAME_CODE39_CHECK_DIGIT)

    val code39CheckDigitTransmit: BoolProp by BoolPropInit(PROPERTY_NAME_CODE39_CHECK_DIGIT_TRANSMIT)

    val code39Enable: BoolProp by BoolPropInit(PROPERTY_NAME_CODE39_ENABLE)

    val code39FullAsci: BoolProp by BoolPropInit(PROPERTY_NAME_CODE39_FULL_ASCI)

    val code39Max: IntProp by IntPropInit(PROPERTY_NAME_CODE39_MAX)

    val code39Min: IntProp by IntPropInit(PROPERTY_NAME_CODE39_MIN)

    val code39StartStopTransmit: BoolProp by BoolPropInit(PROPERTY_NAME_CODE39_STARTSTOP_TRANSMIT)

    val code39TcifLinked: BoolProp by BoolPropInit(PROPERTY_NAME_CODE39_TCIF_LINKED)

    val code39Trioptic: BoolProp by BoolPropInit(PROPERTY_NAME_CODE39_TRIOPTIC)

    val code93Enable: BoolProp by BoolPropInit(PROPERTY_NAME_CODE93_ENABLE)

    val code93Max: IntProp by IntPropInit(PROPERTY_NAME_CODE93_MAX)

    val code93Min: IntProp by IntPropInit(PROPERTY_NAME_CODE93_MIN)

    val compositeCCABEnable: BoolProp by BoolPropInit(PROPERTY_NAME_COMPOSITE_CCAB)

    val compositeCCCEnable: BoolProp by BoolPropInit(PROPERTY_NAME_COMPOSITE_CCC)

    val compositeTLC39Enable: BoolProp by BoolPropInit(PROPERTY_NAME_COMPOSITE_TLC39)

    val compositeUCCEANGS1128Emulation: BoolProp by BoolPropInit(PROPERTY_NAME_COMPOSITE_UCC_EAN_GS1_128_EMULATION)

    val compositeUPCMode: EnumProp<TransmitAdditionType> by EnumPropInit<TransmitAdditionType>(PROPERTY_NAME_COMPOSITE_UPC_MODE)

    val datamatrixEnable: BoolProp by BoolPropInit(PROPERTY_NAME_DATAMATRIX_ENABLE)

}
