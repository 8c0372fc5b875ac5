package ru.obvonex.barcodeservice.api

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlin.reflect.KProperty
import ru.obvonex.barcodeservice.IScannerSettingsApi

/**
 * Bridge to the settings service over a bound connection. Every call below goes through the proxy
 * stored in service, so it only works between onServiceConnected and onServiceDisconnected.
 *
 * Scanner settings are exposed as typed properties (BoolProp, IntProp, EnumProp, StringProp), and
 * each one is backed by a named option. The class implements ServiceConnection, so an instance can
 * be handed to bindService.
 */
// Each delegate carries the title and description shown for one scanner setting.
class ScannerSettingsApi(private val scannerSettings: ScannerSettings) : ServiceConnection {

    companion object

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


    //
    // BARCODE SCANNER
    //

    private val timeOutDelegate = IntPropInit(
            "Время сканирования",
            "Максимальное время сканирования"
    )

    /**
     * Only the enum class is taken from Size4to4. Any other ViewSize constant gives the same class
     * as long as no entry declares a body of its own, because such an entry's javaClass is an
     * anonymous subclass. The same holds for every EnumPropInit here.
     */
    private val viewSizeDelegate = EnumPropInit(
            ViewSize.Size4to4.javaClass,
            "Размер поля сканирования"
    )

    private val workModeDelegate = EnumPropInit(
            WorkMode.SingleShot.javaClass,
            "Режим сканирования"
    )

    private val multiscanCountDelegate = IntPropInit(
            "Серийное сканирование",
            "Максимальная длина серии"
    )

    private val inverseDelegate = BoolPropInit(
            "Инверсные коды",
            "Включить распознавание инверсных кодов"
    )

    private val lightFlashEnableDelegate = BoolPropInit(
            "Подсветка",
            "Включать подсветку при сканировании"
    )

    /**
     * Shares the "Подсветка" title with lightFlashEnableDelegate, so only the description
     * separates the two entries.
     */
    private val lightFlashTwinkleDelegate = BoolPropInit(
            "Подсветка",
            "Включить мерцающую подсветку"
    )

    private val lightAimEnableDelegate = BoolPropInit(
            "Прицел",
            "Включать прицел при сканировании"
    )

    private val enableLeftScankeyDelegate = BoolPropInit(
            "Левая кнопка",
            "Сканировать по нажатию левой кнопки"
    )

    private val enableRightScankeyDelegate = BoolPropInit(
            "Правая кнопка",
            "Сканировать по нажатию правой кнопки"
    )

    private val enableFrontScankeyDelegate = BoolPropInit(
            "Центральная кнопка",
            "Сканировать по нажатию центральной кнопки"
    )

    private val preKeystroke1Delegate = EnumPropInit(
            SendKeyStroke.No.javaClass,
            "Клавиша1 до сканирования"
    )

    private val preKeystroke2Delegate = EnumPropInit(
            SendKeyStroke.No.javaClass,
            "Клавиша2 до сканирования"
    )

    private val postKeystroke1Delegate = EnumPropInit(
            SendKeyStroke.No.javaClass,
            "Клавиша1 после сканирования"
    )

    private val postKeystroke2Delegate = EnumPropInit(
            SendKeyStroke.No.javaClass,
            "Клавиша2 после сканирования"
    )

    /**
     * Passed a single text, like the length limits further down, while other IntPropInit calls
     * pass both a title and a description.
     */
    private val keystrokeSendDelayDelegate = IntPropInit(
            "Задержка вывода шк"
    )

    private val prefixChar1Delegate = StringPropInit(
            CHARS,
            "Префикс1"
    )

    private val prefixChar2Delegate = StringPropInit(
            CHARS,
            "Префикс2"
    )

    private val suffixChar1Delegate = StringPropInit(
            CHARS,
            "Суффикс1"
    )

    private val suffixChar2Delegate = StringPropInit(
            CHARS,
            "Суффикс2"
    )

    private val barcodeSendModeDelegate = EnumPropInit(
            BarcodeSendMode.Broadcast.javaClass,
            "Отправка сканирования через"
    )

    private val barcodeSendDelayDelegate = IntPropInit(
            "Задержка нажатия клавиш"
    )

    /**
     * Given an empty array of choices instead of CHARS, so its element type is inferred from the
     * StringPropInit parameter. The Extra Data and Extra Symbology entries below are built the
     * same way.
     */
    private val barcodeSendIntentDelegate = StringPropInit(
            arrayOf(),
            "Intent Name"
    )

    private val barcodeSendDataDelegate = StringPropInit(
            arrayOf(),
            "Extra Data"
    )

    private val barcodeSendSymbologyDelegate = StringPropInit(
            arrayOf(),
            "Extra Symbology"
    )

    /**
     * An AIM ID is the standard symbology identifier, a three-character prefix such as "]E0" for
     * EAN-13 or "]C1" for GS1-128.
     */
    private val aimCodeEnableDelegate = BoolPropInit(
            "AIM ID",
            "Включить передачу AIM ID"
    )

    private val successNotificationDelegate = EnumPropInit(
            Notification.Beep.javaClass,
            "Уведомление об успешном сканировании"
    )

    private val lettersCaseDelegate = EnumPropInit(
            CaseChange.No.javaClass,
            "Преобразование регистра"
    )

    /**
     * The plus builds a new collection with "Нет" added after the CHARS entries. Only this option
     * gets the extra choice, and CHARS itself stays as the prefix and suffix entries see it. GS is
     * the ASCII group separator, code 0x1D (29 decimal).
     */
    private val modifyGSDelegate = StringPropInit(
            CHARS + "Нет",
            "Заменять GS (0x1D)"
    )

    /**
     * Shares its title with preAimDelayDelegate, so the flag and the interval read as one setting.
     * Only the descriptions tell them apart.
     */
    private val enablePreAimDelayDelegate = BoolPropInit(
            "Задержка сканирования",
            "Не выводить результат сканирования до истечения интервала"
    )

    private val preAimDelayDelegate = IntPropInit(
            "Задержка сканирования",
            "Задержка сканирования"
    )

    /**
     * By its description, a series of reads is taken and the most frequent result is output. For
     * example, with a count of 3 and reads A, A, B, the output is A. The count lives in
     * repeatVerifyCountDelegate, which shares this title.
     */
    private val enableRepeatVerifyDelegate = BoolPropInit(
            "Проверка повторами",
            "Сканировать серию ШК и выводить встретившийся чаще"
    )

    private val repeatVerifyCountDelegate = IntPropInit(
            "Проверка повторами",
            "Количество ШК в серии"
    )

    /**
     * Its description tells the user that Cortex recognition needs online activation.
     */
    private val useCortexLibDelegate = BoolPropInit(
            "Алгоритмы Cortex",
            "Использовать алгоритмы распознавания Cortex (требует активации онлайн)"
    )

    private val profileAutoChangeDelegate = BoolPropInit(
            "Автосмена",
            "Автоматическая смена профиля по активному приложению"
    )


    // CODETYPES
    private val azteccodeEnableDelegate = BoolPropInit(
            "",
            "Aztec"
    )
    private val azteccodeInverseDelegate = BoolPropInit(
            "Инверсный код",
            "Включить распознавание инверсного кода"
    )
    /**
     * The length limits take one text each. The same "Максимальная длина" / "Минимальная длина"
     * pair repeats for every code, so these entries differ only by property name. Max is declared
     * before Min throughout.
     */
    private val azteccodeMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val azteccodeMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    /**
     * Like the Aztec entry above, each code's enable entry passes an empty first text and puts the
     * code name second. The entries that follow, up to the next enable entry, belong to that code
     * only through their property names.
     */
    private val code11EnableDelegate = BoolPropInit(
            "",
            "Code-11"
    )
    private val code11CheckDigitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Проверять контрольную сумму"
    )
    /**
     * TwoCheckDigit only supplies the C11CheckDigitMode class. It does not select a value.
     */
    private val code11CheckDigitModeDelegate = EnumPropInit(
            C11CheckDigitMode.TwoCheckDigit.javaClass,
            "Режим контрольной суммы"
    )
    private val code11CheckDigitTransmitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Проверять и передавать контрольную сумму"
    )
    private val code11MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val code11MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val code39EnableDelegate = BoolPropInit(
            "",
            "Code-39"
    )
    private val code39StartStopTransmitDelegate = BoolPropInit(
            "Начало/конец",
            "Передавать символы начала и конца"
    )
    private val code39AppendDelegate = BoolPropInit(
            "Расширенный код",
            "Включить расширение кода"
    )
    private val code39CheckDigitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Проверять контрольную сумму"
    )
    private val code39CheckDigitTransmitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Проверять и передавать контрольную сумму"
    )
    private val code39FullAsciDelegate = BoolPropInit(
            "Полный ASCII",
            "Включить все ASCII символы"
    )
    private val code39Base32Delegate = BoolPropInit(
            "Base32",
            "Включить Base32"
    )
    private val code39TriopticDelegate = BoolPropInit(
            "Trioptic",
            "Включить Code39 Trioptic"
    )
    private val code39TcifLinkedDelegate = BoolPropInit(
            "TCIF Linked",
            "Включить TCIF Linked Code39"
    )
    private val code39MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val code39MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val code93EnableDelegate = BoolPropInit(
            "",
            "Code-93"
    )
    private val code93MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val code93MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val code128EnableDelegate = BoolPropInit(
            "",
            "Code-128"
    )
    private val code128InverseDelegate = BoolPropInit(
            "Инверсный код",
            "Включить распознавание инверсного кода"
    )
    private val code128Isbt128Delegate = BoolPropInit(
            "ISBT128",
            "Включить ISBT128"
    )
    private val code128MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val code128MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val codabarEnableDelegate = BoolPropInit(
            "",
            "Codabar"
    )
    private val codabarStartStopDelegate = BoolPropInit(
            "Начало/конец",
            "Передавать символы начала и конца"
    )
    private val codabarCheckDigitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Проверять контрольную сумму"
    )
    private val codabarCheckDigitTransmitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Проверять и передавать контрольную сумму"
    )
    private val codabarClsiDelegate = BoolPropInit(
            "CLSI",
            "Включить преобразование CLSI"
    )
    private val codabarMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val codabarMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val codablockfEnableDelegate = BoolPropInit(
            "",
            "Codablock-F"
    )
    private val codablockfMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val codablockfMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val datamatrixEnableDelegate = BoolPropInit(
            "",
            "Data Matrix"
    )
    private val datamatrixReverseDelegate = BoolPropInit(
            "Инверсный DataMatrix",
            "Включить распознавание инверсного DataMatrix"
    )
    private val datamatrixMirrorDelegate = BoolPropInit(
            "Зеркальный DataMatrix",
            "Включить распознавание зеркального DataMatrix"
    )
    private val datamatrixMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val datamatrixMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    /**
     * Unlike the other code enable entries, GS1 DataMatrix passes a title of its own. The FNC
     * entry below sits with it by name only.
     */
    private val gs1datamatrixEnableDelegate = BoolPropInit(
            "GS1 DataMatrix",
            "Включить распознавание GS1 DataMatrix"
    )
    private val gs1datamatrixSendFncPrefixDelegate = BoolPropInit(
            "GS1 DataMatrix FNC",
            "Отправлять FNC-префикс для GS1 DataMatrix"
    )
    private val ean8EnableDelegate = BoolPropInit(
            "",
            "EAN-8"
    )
    private val ean8TransmitCheckDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить передачу контрольной суммы"
    )
    private val ean82charAddendaDelegate = BoolPropInit(
            "2-значное дополнение",
            "Включить 2-значное дополнение"
    )
    private val ean85charAddendaDelegate = BoolPropInit(
            "5-значное дополнение",
            "Включить 5-значное дополнение"
    )
    private val ean8RequiredAddendaDelegate = BoolPropInit(
            "Обязательное дополнение",
            "Включить обязательное дополнение"
    )
    private val ean8SeparatorAddendaDelegate = BoolPropInit(
            "Разделитель",
            "Передавать разделитель"
    )
    /**
     * Per the description, EAN-8 is padded with zeros to EAN-13 length: 8 digits plus 5 leading
     * zeros make 13.
     */
    private val ean8ExtendDelegate = BoolPropInit(
            "Расширение",
            "Включить расширение нулями до EAN-13"
    )
    private val ean13EnableDelegate = BoolPropInit(
            "",
            "EAN-13"
    )
    private val ean13TransmitCheckDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить передачу контрольной суммы"
    )
    private val ean132charAddendaDelegate = BoolPropInit(
            "2-значное дополнение",
            "Включить 2-значное дополнение"
    )
    private val ean135charAddendaDelegate = BoolPropInit(
            "5-значное дополнение",
            "Включить 5-значное дополнение"
    )
    private val ean13RequiredAddendaDelegate = BoolPropInit(
            "Обязательное дополнение",
            "Включить обязательное дополнение"
    )
    private val ean13SeparatorAddendaDelegate = BoolPropInit(
            "Разделитель",
            "Передавать разделитель"
    )
    /**
     * ISBN-13 numbers are EAN-13 codes that begin with 978 or 979, which is why this option is
     * listed under EAN-13.
     */
    private val ean13IsbnEnableDelegate = BoolPropInit(
            "ISBN",
            "Включить ISBN-преобразование"
    )
    private val gs1databarEnableDelegate = BoolPropInit(
            "",
            "GS1 DataBar"
    )
    private val gs1databarExpandedDelegate = BoolPropInit(
            "GS1 DataBar Expanded",
            "Включить GS1 DataBar Expanded"
    )
    private val gs1databarLimitedDelegate = BoolPropInit(
            "GS1 DataBar Limited",
            "Включить GS1 DataBar Limited"
    )
    /**
     * An integer level, unlike the on/off entries around it for GS1 DataBar.
     */
    private val gs1databarLimitedSecurityDelegate = IntPropInit(
            "Уровень безопасности для GS1 Databar Limited"
    )
    private val gs1databarOmnidirectionalDelegate = BoolPropInit(
            "GS1 DataBar Omnidirectional",
            "Включить GS1 DataBar Omnidirectional"
    )
    private val gs1databarExpandedMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val gs1databarExpandedMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val hanxinEnableDelegate = BoolPropInit(
            "",
            "Han Xin"
    )
    private val hanxinInverseDelegate = BoolPropInit(
            "Инверсный код",
            "Включить распознавание инверсного кода"
    )
    private val hanxinMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val hanxinMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val hk25EnableDelegate = BoolPropInit(
            "",
            "Datalogic 2 of 5"
    )
    private val hk25MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val hk25MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val interleaved25EnableDelegate = BoolPropInit(
            "",
            "Interleaved 2 of 5"
    )
    private val interleaved25StartStopTransmitDelegate = BoolPropInit(
            "Начало/конец",
            "Передавать символы начала и конца"
    )
    /**
     * Disable only supplies the I25CheckDigitMode class. It does not select a value.
     */
    private val interleaved25CheckDigitModeDelegate = EnumPropInit(
            I25CheckDigitMode.Disable.javaClass,
            "Тип проверки контрольной суммы"
    )
    private val interleaved25CheckDigitTransmitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить проверку и передачу контрольной суммы"
    )
    private val interleaved25MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val interleaved25MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val matrix25EnableDelegate = BoolPropInit(
            "",
            "Matrix 2 of 5"
    )
    private val matrix25CheckDigitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить проверку контрольной суммы"
    )
    private val matrix25CheckDigitTransmitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить передачу контрольной суммы"
    )
    private val matrix25MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val matrix25MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val maxicodeEnableDelegate = BoolPropInit(
            "",
            "MaxiCode"
    )
    private val maxicodeMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val maxicodeMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val micropdfEnableDelegate = BoolPropInit(
            "",
            "Micro PDF417"
    )
    private val micropdfMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val micropdfMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val pdf417EnableDelegate = BoolPropInit(
            "",
            "PDF417"
    )
    private val pdf417MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val pdf417MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val qrcodeEnableDelegate = BoolPropInit(
            "",
            "QR Code и Micro QR"
    )
    private val qrcodeReverseDelegate = BoolPropInit(
            "Инверсный QR",
            "Включить распознавание инверсного QR"
    )
    private val qrcodeMqrDelegate = BoolPropInit(
            "MicroQR",
            "Включить распознавание microQR"
    )
    private val qrcodeMqrReverseDelegate = BoolPropInit(
            "Инверсный microQR",
            "Включить распознавание инверсного microQR"
    )
    private val qrcodeMirrorDelegate = BoolPropInit(
            "Зеркальный QR",
            "Включить распознавание зеркального QR"
    )
    private val qrcodeMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val qrcodeMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val telepenEnableDelegate = BoolPropInit(
            "",
            "Telepen"
    )
    private val telepenMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val telepenMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val upcaEnableDelegate = BoolPropInit(
            "",
            "UPC-A"
    )
    private val upcaTransmitCheckDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить передачу контрольной суммы"
    )
    private val upcaNumberSystemDelegate = BoolPropInit(
            "Префикс",
            "Включить передачу префикса"
    )
    private val upca2charAddendaDelegate = BoolPropInit(
            "2-значное дополнение",
            "Включить 2-значное дополнение"
    )
    private val upca5charAddendaDelegate = BoolPropInit(
            "5-значное дополнение",
            "Включить 5-значное дополнение"
    )
    private val upcaRequiredAddendaDelegate = BoolPropInit(
            "Обязательное дополнение",
            "Включить обязательное дополнение"
    )
    private val upcaSeparatorAddendaDelegate = BoolPropInit(
            "Разделитель",
            "Передавать разделитель"
    )
    private val upcaCountryCodeDelegate = BoolPropInit(
            "Код страны",
            "Передавать код страны"
    )
    private val upceEnableDelegate = BoolPropInit(
            "",
            "UPC-E"
    )
    private val upceExpandDelegate = BoolPropInit(
            "UPCE Expand",
            "Включить UPCE Expand"
    )
    private val upceTransmitCheckDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить передачу контрольной суммы"
    )
    private val upceNumberSystemDelegate = BoolPropInit(
            "Префикс",
            "Включить передачу префикса"
    )
    private val upce2charAddendaDelegate = BoolPropInit(
            "2-значное дополнение",
            "Включить 2-значное дополнение"
    )
    private val upce5charAddendaDelegate = BoolPropInit(
            "5-значное дополнение",
            "Включить 5-значное дополнение"
    )
    private val upceRequiredAddendaDelegate = BoolPropInit(
            "Обязательное дополнение",
            "Включить обязательное дополнение"
    )
    private val upceSeparatorAddendaDelegate = BoolPropInit(
            "Разделитель",
            "Передавать разделитель"
    )
    private val upceCountryCodeDelegate = BoolPropInit(
            "Код страны",
            "Передавать код страны"
    )
    private val upceConvertToUpcaDelegate = BoolPropInit(
            "Конвертация в UPC-A",
            "Конвертировать UPC-E в UPC-A"
    )
    /**
     * Described as covering EAN/UPC as a whole. It sits next to the per-code addenda entries of
     * EAN-8, EAN-13, UPC-A and UPC-E, each of which is a separate value.
     */
    private val eanupcDecodeSupplementalsDelegate = BoolPropInit(
            "Дополнение",
            "Включить дополнение EAN/UPC"
    )
    private val eanupcRequireSupplementalsDelegate = BoolPropInit(
            "Дополнение обязательно",
            "Обязательное дополнение EAN/UPC"
    )
    private val upce1EnableDelegate = BoolPropInit(
            "",
            "UPC-E1"
    )
    private val upce1TransmitCheckDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить передачу контрольной суммы"
    )
    private val upce1NumberSystemDelegate = BoolPropInit(
            "Префикс",
            "Включить передачу префикса"
    )
    private val upce1CountryCodeDelegate = BoolPropInit(
            "Код страны",
            "Передавать код страны"
    )
    private val upce1ConvertToUpcaDelegate = BoolPropInit(
            "Конвертация в UPC-A",
            "Конвертировать UPC-E1 в UPC-A"
    )
    private val gs1128EnableDelegate = BoolPropInit(
            "",
            "GS1-128 (EAN/UCC-128)"
    )
    private val gs1128MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val gs1128MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val chinapostEnableDelegate = BoolPropInit(
            "",
            "China Post"
    )
    private val chinapostMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val chinapostMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val codablockaEnableDelegate = BoolPropInit(
            "",
            "Codablock-A"
    )
    private val codablockaMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val codablockaMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val gs1compositeEnableDelegate = BoolPropInit(
            "",
            "GS1 Composite Codes"
    )
    private val gs1compositeUpcEanDelegate = BoolPropInit(
            "UPC/EAN",
            "Включить распознавание UPC/EAN-версии"
    )
    private val gs1compositeMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val gs1compositeMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val koreapostEnableDelegate = BoolPropInit(
            "",
            "Korea Post"
    )
    private val koreapostCheckDigitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить проверку и передачу контрольной суммы"
    )
    private val koreapostMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val koreapostMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val msiEnableDelegate = BoolPropInit(
            "",
            "MSI"
    )
    /**
     * OneDigit only supplies the MsiCheckDigitMode class. It does not select a value.
     */
    private val msiCheckDigitModeDelegate = EnumPropInit(
            MsiCheckDigitMode.OneDigit.javaClass,
            "Тип проверки контрольной суммы"
    )
    private val msiCheckDigitTransmitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить проверку и передачу контрольной суммы"
    )
    private val msiMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val msiMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val msiPlesseyEnableDelegate = BoolPropInit(
            "",
            "MSI-Plessey"
    )
    /**
     * Type10 only supplies the MsiPlesseyCheckDigitMode class. It does not select a value.
     */
    private val msiPlesseyCheckDigitModeDelegate = EnumPropInit(
            MsiPlesseyCheckDigitMode.Type10.javaClass,
            "Тип проверки контрольной суммы"
    )
    private val msiPlesseyCheckDigitTransmitDelegate = BoolPropInit(
            "Контрольная сумма",
            "Включить передачу контрольной суммы"
    )
    private val msiPlesseyMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val msiPlesseyMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val nec25EnableDelegate = BoolPropInit(
            "",
            "Nec 2 of 5"
    )
    private val nec25StartStopTransmitDelegate = BoolPropInit(
            "Начало/конец",
            "Передавать символы начала и конца"
    )
    private val nec25MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val nec25MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val straight25EnableDelegate = BoolPropInit(
            "",
            "Straight 2 of 5 IATA"
    )
    private val straight25MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val straight25MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val straight25IataEnableDelegate = BoolPropInit(
            "",
            "Straight 2 of 5 IATA"
    )
    private val straight25IataMaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val straight25IataMinDelegate = IntPropInit(
            "Минимальная длина"
    )
    private val discrete25EnableDelegate = BoolPropInit(
            "",
            "Discrete 2 of 5"
    )
    private val discrete25MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val discrete25MinDelegate = IntPropInit(
            "Минимальная длина"
    )

    private val iata25EnableDelegate = BoolPropInit(
            "",
            "IATA 2 of 5"
    )
    private val iata25MaxDelegate = IntPropInit(
            "Максимальная длина"
    )
    private val iata25MinDelegate = IntPropInit(
            "Минимальная длина"
    )
    val composite = "Композитные коды"
    private val compositeCCCEnableDelegate = BoolPropInit(
            "CC-C",
            "Включить распознавание CC-C"
    )

    private val compositeCCABEnableDelegate = BoolPropInit(
            "CC-A/B",
            "Включить распознавание CC-A/B"
    )
    private val compositeTLC39EnableDelegate = BoolPropInit(
            "TLC-39",
            "Включить распознавание TLC-39"
    )

    /**
     * Auto only supplies the TransmitAdditionType class. Each composite entry passes its own title
     * text.
     */
    private val compositeUPCModeDelegate = EnumPropInit(
            TransmitAdditionType.Auto.javaClass,
            "Передавать для UPC"
    )

    private val compositeUCCEANGS1128EmulationDelegate = BoolPropInit(
            "GS1-128 для UCC/EAN",
            "Включить эмуляцию GS1-128 для композитных кодов UCC/EAN"
    )

    /**
     * Each property below delegates to its entry above, which asks the service by the property's
     * name. Its type (Bool, Int, String or Enum) selects which typed getter and setter apply.
     */
    val aimCodeEnable: BoolProp by aimCodeEnableDelegate

    val azteccodeEnable: BoolProp by azteccodeEnableDelegate

    val azteccodeInverse: BoolProp by azteccodeInverseDelegate

    val azteccodeMax: IntProp by azteccodeMaxDelegate

    val azteccodeMin: IntProp by azteccodeMinDelegate

    val barcodeSendData: StringProp by barcodeSendDataDelegate

    val barcodeSendDelay: IntProp by barcodeSendDelayDelegate

    val barcodeSendIntent: StringProp by barcodeSendIntentDelegate

    val barcodeSendMode: EnumProp<BarcodeSendMode> by barcodeSendModeDelegate

    val barcodeSendSymbology: StringProp by barcodeSendSymbologyDelegate

    val chinapostEnable: BoolProp by chinapostEnableDelegate

    val chinapostMax: IntProp by chinapostMaxDelegate

    val chinapostMin: IntProp by chinapostMinDelegate

    val codabarCheckDigit: BoolProp by codabarCheckDigitDelegate

    val codabarCheckDigitTransmit: BoolProp by codabarCheckDigitTransmitDelegate

    val codabarClsi: BoolProp by codabarClsiDelegate

    val codabarEnable: BoolProp by codabarEnableDelegate

    val codabarMax: IntProp by codabarMaxDelegate

    val codabarMin: IntProp by codabarMinDelegate

    val codabarStartStop: BoolProp by codabarStartStopDelegate

    val codablockaEnable: BoolProp by codablockaEnableDelegate

    val codablockaMax: IntProp by codablockaMaxDelegate

    val codablockaMin: IntProp by codablockaMinDelegate

    val codablockfEnable: BoolProp by codablockfEnableDelegate

    val codablockfMax: IntProp by codablockfMaxDelegate

    val codablockfMin: IntProp by codablockfMinDelegate

    val code11CheckDigit: BoolProp by code11CheckDigitDelegate

    val code11CheckDigitMode: EnumProp<C11CheckDigitMode> by code11CheckDigitModeDelegate

    val code11CheckDigitTransmit: BoolProp by code11CheckDigitTransmitDelegate

    val code11Enable: BoolProp by code11EnableDelegate

    val code11Max: IntProp by code11MaxDelegate

    val code11Min: IntProp by code11MinDelegate

    val code128Enable: BoolProp by code128EnableDelegate

    val code128Inverse: BoolProp by code128InverseDelegate

    val code128Isbt128: BoolProp by code128Isbt128Delegate

    val code128Max: IntProp by code128MaxDelegate

    val code128Min: IntProp by code128MinDelegate

    val code39Append: BoolProp by code39AppendDelegate

    val code39Base32: BoolProp by code39Base32Delegate

    val code39CheckDigit: BoolProp by code39CheckDigitDelegate

    val code39CheckDigitTransmit: BoolProp by code39CheckDigitTransmitDelegate

    val code39Enable: BoolProp by code39EnableDelegate

    val code39FullAsci: BoolProp by code39FullAsciDelegate

    val code39Max: IntProp by code39MaxDelegate

    val code39Min: IntProp by code39MinDelegate

    val code39StartStopTransmit: BoolProp by code39StartStopTransmitDelegate

    val code39TcifLinked: BoolProp by code39TcifLinkedDelegate

    val code39Trioptic: BoolProp by code39TriopticDelegate

    val code93Enable: BoolProp by code93EnableDelegate

    val code93Max: IntProp by code93MaxDelegate

    val code93Min: IntProp by code93MinDelegate

    val compositeCCABEnable: BoolProp by compositeCCABEnableDelegate

    val compositeCCCEnable: BoolProp by compositeCCCEnableDelegate

    val compositeTLC39Enable: BoolProp by compositeTLC39EnableDelegate

    val compositeUCCEANGS1128Emulation: BoolProp by compositeUCCEANGS1128EmulationDelegate

    val compositeUPCMode: EnumProp<TransmitAdditionType> by compositeUPCModeDelegate

    val datamatrixEnable: BoolProp by datamatrixEnableDelegate


    // Читать переключение инвертированного видео (OPT_NAME_INVERSE_VIDEO), записать переключение инвертированного видео (OPT_NAME_INVERSE_VIDEO)
    val inverse: BoolProp by inverseDelegate

    // Читать включение вспышки сканера (OPT_NAME_FLASH_LIGHT), записать включение вспышки сканера (OPT_NAME_FLASH_LIGHT)
    val lightFlashEnable: BoolProp by lightFlashEnableDelegate

    // Читать включение моргания подсветки (OPT_NAME_FLASH_LIGHT), записать включение моргания подсветки (OPT_NAME_FLASH_LIGHT)
    val lightFlashTwinkle: BoolProp by lightFlashTwinkleDelegate

    // Читать включение прицельной подсветки вспышкой (OPT_NAME_AIMING_LIGHT), записать включение прицельной подсветки вспышкой (OPT_NAME_AIMING_LIGHT)
    val lightAimEnable: BoolProp by lightAimEnableDelegate

    // Читать включение распознавания левой скан-кнопки (OPT_NAME_ENABLE_SCANKEY), записать включение распознавания левой скан-кнопки (OPT_NAME_ENABLE_SCANKEY)
    val enableLeftScankey: BoolProp by enableLeftScankeyDelegate

    // Читать включение распознавания правой скан-кнопки (OPT_NAME_ENABLE_SCANKEY), записать включение распознавания правой скан-кнопки (OPT_NAME_ENABLE_SCANKEY)
    val enableRightScankey: BoolProp by enableRightScankeyDelegate

    // Читать включение распознавания фронтальной скан-кнопки (OPT_NAME_ENABLE_SCANKEY), записать включение распознавания фронтальной скан-кнопки (OPT_NAME_ENABLE_SCANKEY)
    val enableFrontScankey: BoolProp by enableFrontScankeyDelegate

    // Читать задержку ввода данных сканирования (OPT_NAME_KEYSTROKE_SEND_DELAY), записать задержку ввода данных сканирования (OPT_NAME_KEYSTROKE_SEND_DELAY)
    val keystrokeSendDelay: IntProp by keystrokeSendDelayDelegate

    // Читать изменение регистра вводимых символов (OPT_NAME_LETTERS_CASE), записать изменение регистра вводимых символов (OPT_NAME_LETTERS_CASE)
    val lettersCase: EnumProp<CaseChange> by lettersCaseDelegate

    // Читать строку для замены символа разделения группы данных (OPT_NAME_MODIFY_GS), записать строку для замены символа разделения группы данных (OPT_NAME_MODIFY_GS)
    val modifyGS: StringProp by modifyGSDelegate

    // Читать включение задержки при прицеливании (OPT_NAME_ENABLE_PREAIM_DELAY), записать включение задержки при прицеливании (OPT_NAME_ENABLE_PREAIM_DELAY)
    val enablePreAimDelay: BoolProp by enablePreAimDelayDelegate

    // Читать включение проверки повторения считывания (OPT_NAME_ENABLE_REPEAT_VERIFY), записать включение проверки повторения считывания (OPT_NAME_ENABLE_REPEAT_VERIFY)
    val enableRepeatVerify: BoolProp by enableRepeatVerifyDelegate

    // Читать включение обратного видео распознавания Datamatrix (OPT_NAME_DATAMATRIX_REVERSE_IMAGE), записать включение обратного видео распознавания Datamatrix (OPT_NAME_DATAMATRIX_REVERSE_IMAGE)
    val datamatrixReverse: BoolProp by datamatrixReverseDelegate

    // Читать включение зеркального видео распознавания Datamatrix (OPT_NAME_DATAMATRIX_MIRROR_IMAGE), записать включение зеркального видео распознавания Datamatrix (OPT_NAME_DATAMATRIX_MIRROR_IMAGE)
    val datamatrixMirror: BoolProp by datamatrixMirrorDelegate

    // Читать максимальную длину Datamatrix (OPT_NAME_DATAMATRIX_LENGTH), записать максимальную длину Datamatrix (OPT_NAME_DATAMATRIX_LENGTH)
    val datamatrixMax: IntProp by datamatrixMaxDelegate

    // Читать минимальную длину Datamatrix (OPT_NAME_DATAMATRIX_LENGTH), записать минимальную длину Datamatrix (OPT_NAME_DATAMATRIX_LENGTH)
    val datamatrixMin: IntProp by datamatrixMinDelegate

    // Читать включение распознавания GS1 Datamatrix (OPT_NAME_ENABLE_GS1_DATAMATRIX), записать включение распознавания GS1 Datamatrix (OPT_NAME_ENABLE_GS1_DATAMATRIX)
    val gs1datamatrixEnable: BoolProp by gs1datamatrixEnableDelegate

    // Читать признак применения GS1-кодирования (OPT_NAME_ENABLE_GS1_DATAMATRIX), записать признак применения GS1-кодирования (OPT_NAME_ENABLE_GS1_DATAMATRIX)
    val gs1datamatrixSendFncPrefix: BoolProp by gs1datamatrixSendFncPrefixDelegate

    // Читать включение распознавания EAN-8 (OPT_NAME_ENABLE_EAN8), записать включение распознавания EAN-8 (OPT_NAME_ENABLE_EAN8)
    val ean8Enable: BoolProp by ean8EnableDelegate

    // Читать признак передачи контрольного символа EAN-8 (OPT_NAME_ENABLE_EAN8), записать признак передачи контрольного символа EAN-8 (OPT_NAME_ENABLE_EAN8)
    val ean8TransmitCheck: BoolProp by ean8TransmitCheckDelegate

    // Читать включение распознавания двухзначной/обобщенной надстройки EAN-8 (OPT_NAME_ENABLE_EAN8), записать включение распознавания двухзначной/обобщенной надстройки EAN-8 (OPT_NAME_ENABLE_EAN8)
    val ean82charAddenda: BoolProp by ean82charAddendaDelegate

    // Читать включение распознавания пятизначной/обобщенной надстройки EAN-8 (OPT_NAME_ENABLE_EAN8), записать включение распознавания пятизначной/обобщенной надстройки EAN-8 (OPT_NAME_ENABLE_EAN8)
    val ean85charAddenda: BoolProp by ean85charAddendaDelegate

    // Читать признак обязательного считывания надстроек для линейных символов EAN-8 (OPT_NAME_ENABLE_EAN8), записать признак обязательного считывания надстроек для линейных символов EAN-8 (OPT_NAME_ENABLE_EAN8)
    val ean8RequiredAddenda: BoolProp by ean8RequiredAddendaDelegate

    // Читать проверку пробела между кодом и надстройкой EAN-8 (OPT_NAME_ENABLE_EAN8), записать проверку пробела между кодом и надстройкой EAN-8 (OPT_NAME_ENABLE_EAN8)
    val ean8SeparatorAddenda: BoolProp by ean8SeparatorAddendaDelegate

    // Читать расширение штрих-кода EAN-8 до EAN-13 (OPT_NAME_ENABLE_EAN8), записать расширение штрих-кода EAN-8 до EAN-13 (OPT_NAME_ENABLE_EAN8)
    val ean8Extend: BoolProp by ean8ExtendDelegate

    // Читать включение распознавания EAN-13 (OPT_NAME_ENABLE_EAN13), записать включение распознавания EAN-13 (OPT_NAME_ENABLE_EAN13)
    val ean13Enable: BoolProp by ean13EnableDelegate

    // Читать признак передачи контрольного символа EAN-13 (OPT_NAME_ENABLE_EAN13), записать признак передачи контрольного символа EAN-13 (OPT_NAME_ENABLE_EAN13)
    val ean13TransmitCheck: BoolProp by ean13TransmitCheckDelegate

    // Читать включение распознавания двухзначной/обобщенной надстройки EAN-13 (OPT_NAME_ENABLE_EAN13), записать включение распознавания двухзначной/обобщенной надстройки EAN-13 (OPT_NAME_ENABLE_EAN13)
    val ean132charAddenda: BoolProp by ean132charAddendaDelegate

    // Читать включение распознавания пятизначной/обобщенной надстройки EAN-13 (OPT_NAME_ENABLE_EAN13), записать включение распознавания пятизначной/обобщенной надстройки EAN-13 (OPT_NAME_ENABLE_EAN13)
    val ean135charAddenda: BoolProp by ean135charAddendaDelegate

    // Читать признак обязательного считывания надстроек для линейных символов EAN-13 (OPT_NAME_ENABLE_EAN13), записать признак обязательного считывания надстроек для линейных символов EAN-13 (OPT_NAME_ENABLE_EAN13)
    val ean13RequiredAddenda: BoolProp by ean13RequiredAddendaDelegate

    // Читать проверку пробела между кодом и надстройкой EAN-13 (OPT_NAME_ENABLE_EAN13), записать проверку пробела между кодом и надстройкой EAN-13 (OPT_NAME_ENABLE_EAN13)
    val ean13SeparatorAddenda: BoolProp by ean13SeparatorAddendaDelegate

    // Читать включение распознавания кода ISBN (OPT_NAME_ENABLE_EAN13), записать включение распознавания кода ISBN (OPT_NAME_ENABLE_EAN13)
    val ean13IsbnEnable: BoolProp by ean13IsbnEnableDelegate

    // Читать включение распознавания GS1 DataBar (OPT_NAME_ENABLE_GS1_DATABAR), записать включение распознавания GS1 DataBar (OPT_NAME_ENABLE_GS1_DATABAR)
    val gs1databarEnable: BoolProp by gs1databarEnableDelegate

    // Читать включение распознавания GS1 DataBar Expanded (OPT_NAME_ENABLE_GS1_DATABAR), записать включение распознавания GS1 DataBar Expanded (OPT_NAME_ENABLE_GS1_DATABAR)
    val gs1databarExpanded: BoolProp by gs1databarExpandedDelegate

    // Читать включение распознавания GS1 DataBar Limited (OPT_NAME_ENABLE_GS1_DATABAR), записать включение распознавания GS1 DataBar Limited (OPT_NAME_ENABLE_GS1_DATABAR)
    val gs1databarLimited: BoolProp by gs1databarLimitedDelegate

    // Читать уровень безопасности для GS1 DataBar Limited (OPT_NAME_GS1_DATABAR_LIMITED_SECURITY_LEVEL), записать уровень безопасности для GS1 DataBar Limited (OPT_NAME_GS1_DATABAR_LIMITED_SECURITY_LEVEL)
    val gs1databarLimitedSecurity: IntProp by gs1databarLimitedSecurityDelegate

    // Читать включение распознавания GS1 DataBar Omnidirectional (OPT_NAME_GS1_DATABAR_LIMITED_SECURITY_LEVEL), записать включение распознавания GS1 DataBar Omnidirectional (OPT_NAME_GS1_DATABAR_LIMITED_SECURITY_LEVEL)
    val gs1databarOmnidirectional: BoolProp by gs1databarOmnidirectionalDelegate

    // Читать максимальную длину GS1 DataBar Expanded (OPT_NAME_GS1_DATABAR_EXPANDED_LENGTH), записать максимальную длину GS1 DataBar Expanded (OPT_NAME_GS1_DATABAR_EXPANDED_LENGTH)
    val gs1databarExpandedMax: IntProp by gs1databarExpandedMaxDelegate

    // Читать минимальную длину GS1 DataBar Expanded (OPT_NAME_GS1_DATABAR_EXPANDED_LENGTH), записать минимальную длину GS1 DataBar Expanded (OPT_NAME_GS1_DATABAR_EXPANDED_LENGTH)
    val gs1databarExpandedMin: IntProp by gs1databarExpandedMinDelegate

    // Читать включение распознавания кода Hanxin (OPT_NAME_ENABLE_HANXIN), записать включение распознавания кода Hanxin (OPT_NAME_ENABLE_HANXIN)
    val hanxinEnable: BoolProp by hanxinEnableDelegate

    // Читать включение инвертированного режима распознавания Hanxin (OPT_NAME_ENABLE_HANXIN), записать включение инвертированного режима распознавания Hanxin (OPT_NAME_ENABLE_HANXIN)
    val hanxinInverse: BoolProp by hanxinInverseDelegate

    // Читать максимальное количество читаемых символов Hanxin (OPT_NAME_HANXIN_LENGTH), записать максимальное количество читаемых символов Hanxin (OPT_NAME_HANXIN_LENGTH)
    val hanxinMax: IntProp by hanxinMaxDelegate

    // Читать минимальное количество читаемых символов Hanxin (OPT_NAME_HANXIN_LENGTH), записать минимальное количество читаемых символов Hanxin (OPT_NAME_HANXIN_LENGTH)
    val hanxinMin: IntProp by hanxinMinDelegate

    // Читать включение распознавания кода Hong Kong 2of5 (OPT_NAME_ENABLE_HONG_KONG_2OF5), записать включение распознавания кода Hong Kong 2of5 (OPT_NAME_ENABLE_HONG_KONG_2OF5)
    val hk25Enable: BoolProp by hk25EnableDelegate

    // Читать максимальное количество символов для Hong Kong 2of5 (OPT_NAME_HONG_KONG_2OF5_LENGTH), записать максимальное количество символов для Hong Kong 2of5 (OPT_NAME_HONG_KONG_2OF5_LENGTH)
    val hk25Max: IntProp by hk25MaxDelegate

    // Читать минимальное количество символов для Hong Kong 2of5 (OPT_NAME_HONG_KONG_2OF5_LENGTH), записать минимальное количество символов для Hong Kong 2of5 (OPT_NAME_HONG_KONG_2OF5_LENGTH)
    val hk25Min: IntProp by hk25MinDelegate

    // Читать включение распознавания кода Interleaved 2of5 (OPT_NAME_ENABLE_2OF5), записать включение распознавания кода Interleaved 2of5 (OPT_NAME_ENABLE_2OF5)
    val interleaved25Enable: BoolProp by interleaved25EnableDelegate

    // Читать включение режима вывода старт-стоп символов для Interleaved 2of5 (OPT_NAME_ENABLE_2OF5), записать включение режима вывода старт-стоп символов для Interleaved 2of5 (OPT_NAME_ENABLE_2OF5)
    val interleaved25StartStopTransmit: BoolProp by interleaved25StartStopTransmitDelegate

    // Читать проверку контрольной суммы Interleaved 2of5 (OPT_NAME_ENABLE_2OF5), записать проверку контрольной суммы Interleaved 2of5 (OPT_NAME_ENABLE_2OF5)
    val interleaved25CheckDigitMode: EnumProp<I25CheckDigitMode> by interleaved25CheckDigitModeDelegate

    // Читать включение вывода контрольного символа Interleaved 2of5 (OPT_NAME_ENABLE_2OF5), записать включение вывода контрольного символа Interleaved 2of5 (OPT_NAME_ENABLE_2OF5)
    val interleaved25CheckDigitTransmit: BoolProp by interleaved25CheckDigitTransmitDelegate

    // Читать максимальное количество символов для Interleaved 2of5 (OPT_NAME_2OF5_LENGTH), записать максимальное количество символов для Interleaved 2of5 (OPT_NAME_2OF5_LENGTH)
    val interleaved25Max: IntProp by interleaved25MaxDelegate

    // Читать минимальное количество символов для Interleaved 2of5 (OPT_NAME_2OF5_LENGTH), записать минимальное количество символов для Interleaved 2of5 (OPT_NAME_2OF5_LENGTH)
    val interleaved25Min: IntProp by interleaved25MinDelegate

    // Читать включение распознавания кода Matrix 2of5 (OPT_NAME_ENABLE_MATRIX_2OF5), записать включение распознавания кода Matrix 2of5 (OPT_NAME_ENABLE_MATRIX_2OF5)
    val matrix25Enable: BoolProp by matrix25EnableDelegate

    // Читать проверку контрольной суммы Matrix 2of5 (OPT_NAME_ENABLE_MATRIX_2OF5), записать проверку контрольной суммы Matrix 2of5 (OPT_NAME_ENABLE_MATRIX_2OF5)
    val matrix25CheckDigit: BoolProp by matrix25CheckDigitDelegate

    // Читать включение вывода контрольного символа Matrix 2of5 (OPT_NAME_ENABLE_MATRIX_2OF5), записать включение вывода контрольного символа Matrix 2of5 (OPT_NAME_ENABLE_MATRIX_2OF5)
    val matrix25CheckDigitTransmit: BoolProp by matrix25CheckDigitTransmitDelegate

    // Читать максимальное количество символов для Matrix 2of5 (OPT_NAME_MATRIX_2OF5_LENGTH), записать максимальное количество символов для Matrix 2of5 (OPT_NAME_MATRIX_2OF5_LENGTH)
    val matrix25Max: IntProp by matrix25MaxDelegate

    // Читать минимальное количество символов для Matrix 2of5 (OPT_NAME_MATRIX_2OF5_LENGTH), записать минимальное количество символов для Matrix 2of5 (OPT_NAME_MATRIX_2OF5_LENGTH)
    val matrix25Min: IntProp by matrix25MinDelegate

    // Читать включение распознавания кода Maxicode (OPT_NAME_ENABLE_MAXICODE), записать включение распознавания кода Maxicode (OPT_NAME_ENABLE_MAXICODE)
    val maxicodeEnable: BoolProp by maxicodeEnableDelegate

    // Читать максимальное количество символов для Maxicode (OPT_NAME_MAXICODE_LENGTH), записать максимальное количество символов для Maxicode (OPT_NAME_MAXICODE_LENGTH)
    val maxicodeMax: IntProp by maxicodeMaxDelegate

    // Читать минимальное количество символов для Maxicode (OPT_NAME_MAXICODE_LENGTH), записать минимальное количество символов для Maxicode (OPT_NAME_MAXICODE_LENGTH)
    val maxicodeMin: IntProp by maxicodeMinDelegate

    // Читать включение распознавания кода MicroPDF417 (OPT_NAME_ENABLE_MICROPDF), записать включение распознавания кода MicroPDF417 (OPT_NAME_ENABLE_MICROPDF)
    val micropdfEnable: BoolProp by micropdfEnableDelegate

    // Читать максимальное количество символов для MicroPDF417 (OPT_NAME_MICROPDF_LENGTH), записать максимальное количество символов для MicroPDF417 (OPT_NAME_MICROPDF_LENGTH)
    val micropdfMax: IntProp by micropdfMaxDelegate

    // Читать минимальное количество символов для MicroPDF417 (OPT_NAME_MICROPDF_LENGTH), записать минимальное количество символов для MicroPDF417 (OPT_NAME_MICROPDF_LENGTH)
    val micropdfMin: IntProp by micropdfMinDelegate

    // Читать включение декодирования штрих-кода EAN/UPC с надстройкой (OPT_NAME_EAN_UPC_DECODE_SUPPLEMENTAL), записать включение декодирования штрих-кода EAN/UPC с надстройкой (OPT_NAME_EAN_UPC_DECODE_SUPPLEMENTAL)
    val eanupcDecodeSupplementals: BoolProp by eanupcDecodeSupplementalsDelegate

    // Читать признак обязательного присутствия надстроек для линейных символов EAN/UPC (OPT_NAME_EAN_UPC_REQUIRE_SUPPLEMENTAL_CODE), записать признак обязательного присутствия надстроек для линейных символов EAN/UPC (OPT_NAME_EAN_UPC_REQUIRE_SUPPLEMENTAL_CODE)
    val eanupcRequireSupplementals: BoolProp by eanupcRequireSupplementalsDelegate

    // Читать включение распознавания GS1 Code-128 (OPT_NAME_ENABLE_GS1_128), записать включение распознавания GS1 Code-128 (OPT_NAME_ENABLE_GS1_128)
    val gs1128Enable: BoolProp by gs1128EnableDelegate

    // Читать максимальное количество символов для GS1 Code-128 (OPT_NAME_GS1_128_LENGTH), записать максимальное количество символов для GS1 Code-128 (OPT_NAME_GS1_128_LENGTH)
    val gs1128Max: IntProp by gs1128MaxDelegate

    // Читать минимальное количество символов для GS1 Code-128 (OPT_NAME_GS1_128_LENGTH), записать минимальное количество символов для GS1 Code-128 (OPT_NAME_GS1_128_LENGTH)
    val gs1128Min: IntProp by gs1128MinDelegate

    // Читать включение распознавания GS1 Composite (OPT_NAME_ENABLE_GS1_COMPOSITE), записать включение распознавания GS1 Composite (OPT_NAME_ENABLE_GS1_COMPOSITE)
    val gs1compositeEnable: BoolProp by gs1compositeEnableDelegate

    // Читать включение распознавания линейных частей GS1 Composite (OPT_NAME_ENABLE_GS1_COMPOSITE), записать включение распознавания линейных частей GS1 Composite (OPT_NAME_ENABLE_GS1_COMPOSITE)
    val gs1compositeUpcEan: BoolProp by gs1compositeUpcEanDelegate

    // Читать максимальное количество символов для GS1 Composite (OPT_NAME_GS1_COMPOSITE_LENGTH), записать максимальное количество символов для GS1 Composite (OPT_NAME_GS1_COMPOSITE_LENGTH)
    val gs1compositeMax: IntProp by gs1compositeMaxDelegate

    // Читать минимальное количество символов для GS1 Composite (OPT_NAME_GS1_COMPOSITE_LENGTH), записать минимальное количество символов для GS1 Composite (OPT_NAME_GS1_COMPOSITE_LENGTH)
    val gs1compositeMin: IntProp by gs1compositeMinDelegate

    // Читать включение распознавания KoreaPost (OPT_NAME_ENABLE_KOREAPOST), записать включение распознавания KoreaPost (OPT_NAME_ENABLE_KOREAPOST)
    val koreapostEnable: BoolProp by koreapostEnableDelegate

    // Читать включение необходимости проверки контрольной суммы KoreaPost (OPT_NAME_ENABLE_KOREAPOST), записать включение необходимости проверки контрольной суммы KoreaPost (OPT_NAME_ENABLE_KOREAPOST)
    val koreapostCheckDigit: BoolProp by koreapostCheckDigitDelegate

    // Читать максимальное количество символов для KoreaPost (OPT_NAME_KOREAPOST_LENGTH), записать максимальное количество символов для KoreaPost (OPT_NAME_KOREAPOST_LENGTH)
    val koreapostMax: IntProp by koreapostMaxDelegate

    // Читать минимальное количество символов для KoreaPost (OPT_NAME_KOREAPOST_LENGTH), записать минимальное количество символов для KoreaPost (OPT_NAME_KOREAPOST_LENGTH)
    val koreapostMin: IntProp by koreapostMinDelegate

    // Читать включение распознавания кода MSI (OPT_NAME_ENABLE_MSI), записать включение распознавания кода MSI (OPT_NAME_ENABLE_MSI)
    val msiEnable: BoolProp by msiEnableDelegate

    // Читать проверку контрольной суммы MSI (OPT_NAME_ENABLE_MSI), записать проверку контрольной суммы MSI (OPT_NAME_ENABLE_MSI)
    val msiCheckDigitMode: EnumProp<MsiCheckDigitMode> by msiCheckDigitModeDelegate

    // Читать включение вывода контрольного символа MSI (OPT_NAME_ENABLE_MSI), записать включение вывода контрольного символа MSI (OPT_NAME_ENABLE_MSI)
    val msiCheckDigitTransmit: BoolProp by msiCheckDigitTransmitDelegate

    // Читать максимальное количество символов для MSI (OPT_NAME_MSI_PLESSEY_LENGTH), записать максимальное количество символов для MSI (OPT_NAME_MSI_PLESSEY_LENGTH)
    val msiMax: IntProp by msiMaxDelegate

    // Читать минимальное количество символов для MSI (OPT_NAME_MSI_PLESSEY_LENGTH), записать минимальное количество символов для MSI (OPT_NAME_MSI_PLESSEY_LENGTH)
    val msiMin: IntProp by msiMinDelegate

    // Читать включение распознавания кода MSI-Plessey (OPT_NAME_ENABLE_MSI_PLESSEY), записать включение распознавания кода MSI-Plessey (OPT_NAME_ENABLE_MSI_PLESSEY)
    val msiPlesseyEnable: BoolProp by msiPlesseyEnableDelegate

    // Читать проверку контрольной суммы MSI-Plessey (OPT_NAME_ENABLE_MSI_PLESSEY), записать проверку контрольной суммы MSI-Plessey (OPT_NAME_ENABLE_MSI_PLESSEY)
    val msiPlesseyCheckDigitMode: EnumProp<MsiPlesseyCheckDigitMode> by msiPlesseyCheckDigitModeDelegate

    // Читать включение вывода контрольного символа MSI-Plessey (OPT_NAME_ENABLE_MSI_PLESSEY), записать включение вывода контрольного символа MSI-Plessey (OPT_NAME_ENABLE_MSI_PLESSEY)
    val msiPlesseyCheckDigitTransmit: BoolProp by msiPlesseyCheckDigitTransmitDelegate

    // Читать включение распознавания кода Discrete 2of5 (OPT_NAME_ENABLE_DISCRETE_2OF5), записать включение распознавания кода Discrete 2of5 (OPT_NAME_ENABLE_DISCRETE_2OF5)
    val discrete25Enable: BoolProp by discrete25EnableDelegate

    // Читать максимальное количество символов для Discrete 2of5 (OPT_NAME_DISCRETE_2OF5_LENGTH), записать максимальное количество символов для Discrete 2of5 (OPT_NAME_DISCRETE_2OF5_LENGTH)
    val discrete25Max: IntProp by discrete25MaxDelegate

    // Читать минимальное количество символов для Discrete 2of5 (OPT_NAME_DISCRETE_2OF5_LENGTH), записать минимальное количество символов для Discrete 2of5 (OPT_NAME_DISCRETE_2OF5_LENGTH)
    val discrete25Min: IntProp by discrete25MinDelegate

    // Читать включение распознавания кода IATA 2of5 (OPT_NAME_ENABLE_IATA_2OF5), записать включение распознавания кода IATA 2of5 (OPT_NAME_ENABLE_IATA_2OF5)
    val iata25Enable: BoolProp by iata25EnableDelegate

    // Читать максимальное количество символов для IATA 2of5 (OPT_NAME_IATA_2OF5_LENGTH), записать максимальное количество символов для IATA 2of5 (OPT_NAME_IATA_2OF5_LENGTH)
    val iata25Max: IntProp by iata25MaxDelegate

    // Читать минимальное количество символов для IATA 2of5 (OPT_NAME_IATA_2OF5_LENGTH), записать минимальное количество символов для IATA 2of5 (OPT_NAME_IATA_2OF5_LENGTH)
    val iata25Min: IntProp by iata25MinDelegate

    /**
     * Each property gets its own delegate per ScannerSettingsApi object, so the cached holder
     * belongs to that object and is built on first read, not at construction.
     */
    val timeOut: IntProp by timeOutDelegate
    val viewSize: EnumProp<ViewSize> by viewSizeDelegate
    val workMode: EnumProp<WorkMode> by workModeDelegate

    val multiscanCount: IntProp by multiscanCountDelegate

    val preKeystroke1: EnumProp<SendKeyStroke> by preKeystroke1Delegate
    val preKeystroke2: EnumProp<SendKeyStroke> by preKeystroke2Delegate

    val postKeystroke1: EnumProp<SendKeyStroke> by postKeystroke1Delegate
    val postKeystroke2: EnumProp<SendKeyStroke> by postKeystroke2Delegate

    val successNotification: EnumProp<Notification> by successNotificationDelegate

    val preAimDelay: IntProp by preAimDelayDelegate

    val repeatVerifyCount: IntProp by repeatVerifyCountDelegate

    val useCortexLib: BoolProp by useCortexLibDelegate
    val profileAutoChange: BoolProp by profileAutoChangeDelegate


    val prefixChar1: StringProp by prefixChar1Delegate
    val prefixChar2: StringProp by prefixChar2Delegate

    val suffixChar1: StringProp by suffixChar1Delegate
    val suffixChar2: StringProp by suffixChar2Delegate


    val pdf417Enable: BoolProp by pdf417EnableDelegate

    val pdf417Min: IntProp by pdf417MinDelegate
    val pdf417Max: IntProp by pdf417MaxDelegate

    val qrcodeEnable: BoolProp by qrcodeEnableDelegate
    val qrcodeReverse: BoolProp by qrcodeReverseDelegate
    val qrcodeMqr: BoolProp by qrcodeMqrDelegate
    val qrcodeMqrReverse: BoolProp by qrcodeMqrReverseDelegate
    val qrcodeMirror: BoolProp by qrcodeMirrorDelegate
    val qrcodeMax: IntProp by qrcodeMaxDelegate
    val qrcodeMin: IntProp by qrcodeMinDelegate

    val telepenEnable: BoolProp by telepenEnableDelegate
    val telepenMax: IntProp by telepenMaxDelegate
    val telepenMin: IntProp by telepenMinDelegate

    val upcaEnable: BoolProp by upcaEnableDelegate
    val upcaTransmitCheck: BoolProp by upcaTransmitCheckDelegate
    val upcaNumberSystem: BoolProp by upcaNumberSystemDelegate
    val upca2charAddenda: BoolProp by upca2charAddendaDelegate
    val upca5charAddenda: BoolProp by upca5charAddendaDelegate
    val upcaRequiredAddenda: BoolProp by upcaRequiredAddendaDelegate
    val upcaSeparatorAddenda: BoolProp by upcaSeparatorAddendaDelegate
    val upcaCountryCode: BoolProp by upcaCountryCodeDelegate

    val upceEnable: BoolProp by upceEnableDelegate
    val upceExpand: BoolProp by upceExpandDelegate
    val upceTransmitCheck: BoolProp by upceTransmitCheckDelegate
    val upceNumberSystem: BoolProp by upceNumberSystemDelegate
    val upce2charAddenda: BoolProp by upce2charAddendaDelegate
    val upce5charAddenda: BoolProp by upce5charAddendaDelegate
    val upceRequiredAddenda: BoolProp by upceRequiredAddendaDelegate
    val upceSeparatorAddenda: BoolProp by upceSeparatorAddendaDelegate
    val upceCountryCode: BoolProp by upceCountryCodeDelegate
    val upceConvertToUpca: BoolProp by upceConvertToUpcaDelegate

    val upce1Enable: BoolProp by upce1EnableDelegate
    val upce1TransmitCheck: BoolProp by upce1TransmitCheckDelegate
    val upce1NumberSystem: BoolProp by upce1NumberSystemDelegate
    val upce1CountryCode: BoolProp by upce1CountryCodeDelegate
    val upce1ConvertToUpca: BoolProp by upce1ConvertToUpcaDelegate

    val msiPlesseyMax: IntProp by msiPlesseyMaxDelegate
    val msiPlesseyMin: IntProp by msiPlesseyMinDelegate

    val nec25Enable: BoolProp by nec25EnableDelegate
    val nec25StartStopTransmit: BoolProp by nec25StartStopTransmitDelegate
    val nec25Max: IntProp by nec25MaxDelegate
    val nec25Min: IntProp by nec25MinDelegate

    val straight25Enable: BoolProp by straight25EnableDelegate
    val straight25Max: IntProp by straight25MaxDelegate
    val straight25Min: IntProp by straight25MinDelegate

    val straight25IataEnable: BoolProp by straight25IataEnableDelegate
    val straight25IataMax: IntProp by straight25IataMaxDelegate
    val straight25IataMin: IntProp by straight25IataMinDelegate

    // Each delegate builds its property holder on first read and caches it.
    private class BoolPropInit(
        private val localName: String,
        private val localDesc: String = ""
    ) {
        private var value: BoolProp? = null
        operator fun getValue(api: ScannerSettingsApi, property: KProperty<*>): BoolProp {
            // Support state is read only on the first access and then kept for as long as this
            // delegate lives. A later change in the service's answer is not picked up.
            if (value == null) {
                // The key sent to the service is the Kotlin property name, not localName, so
                // renaming a property changes what the service is asked about.
                val state: Boolean = api.propertySupported(property.name)
                value = BoolProp(api, property.name, state, localName, localDesc)
            }
            // The branch above always assigns value when it is null, so this assertion cannot
            // fail.
            return value!!
        }
    }

    private class StringPropInit(
        val range: Array<String>,
        private val localName: String,
        private val localDesc: String = ""
    ) {
        private var value: StringProp? = null
        operator fun getValue(api: ScannerSettingsApi, property: KProperty<*>): StringProp {
            if (value == null) {
                val state: Boolean = api.propertySupported(property.name)
                value = StringProp(api, property.name, state, range, localName, localDesc)
            }
            return value!!
        }
    }

    private class IntPropInit(
        private val localName: String,
        private val localDesc: String = ""
    ) {
        private var value: IntProp? = null
        operator fun getValue(api: ScannerSettingsApi, property: KProperty<*>): IntProp {
            if (value == null) {
                // The range is fetched before the support check, so even an unsupported property
                // asks the service for its bounds. The array must hold at least two entries: index
                // 0 is the lower bound and index 1 the upper, both inclusive. For example, [0,
                // 100] gives 0..100. If the first entry exceeds the second, the resulting range is
                // empty.
                val range = api.getIntPropertyRange(property.name)
                val state: Boolean = api.propertySupported(property.name)
                value = IntProp(
                    api, property.name, state, (range[0]..range[1]),
                    localName, localDesc
                )
            }
            return value!!
        }
    }

    private class EnumPropInit<E : Enum<E>>(
        private val c: Class<E>,
        private val localName: String,
        private val localDesc: String = ""
    ) {
        private var value: EnumProp<E>? = null
        operator fun getValue(api: ScannerSettingsApi, property: KProperty<*>): EnumProp<E> {
            if (value == null) {
                val state: Boolean = api.propertySupported(property.name)
                // The enum class is passed explicitly because the type parameter E is erased at
                // run time, and the holder needs the concrete class.
                value = EnumProp(api, property.name, state, c, localName, localDesc)
            }
            return value!!
        }
    }
}
