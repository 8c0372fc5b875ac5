package ru.obvonex.barcodeservice.api

import android.content.ServiceConnection

// Each delegate carries the title and description shown for one scanner setting.
class ScannerSettingsApi(private val scannerSettings: ScannerSettings) : ServiceConnection {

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
    private val composite = "Композитные коды"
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

}
