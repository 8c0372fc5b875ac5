package ru.obvonex.barcodeservice.api

import android.content.ServiceConnection

/**
 * Scanner settings are exposed as typed properties (BoolProp, IntProp, EnumProp, StringProp), and
 * each one is backed by a named option. The class implements ServiceConnection, so an instance can
 * be handed to bindService.
 */
class ScannerSettingsApi : ServiceConnection {

    /**
     * Each setting is built in two layers. A *Property object is bound to an option name and
     * wrapped in the *PropInit of the matching kind. A public val below then delegates to that
     * wrapper. BooleanPropertyInt is given a whole option, while BooleanPropertyArray is also
     * given an index into that option.
     */
    private val inverseDelegate = BoolPropInit(BooleanPropertyInt(OPT_NAME_INVERSE_VIDEO))
    /**
     * Flash enable and flash twinkle are two indices of OPT_NAME_FLASH_LIGHT. The aiming light is
     * a separate whole option.
     */
    private val lightFlashEnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_FLASH_LIGHT, INDEX_FLASH_LIGHT_ENABLE))
    private val lightFlashTwinkleDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_FLASH_LIGHT, INDEX_FLASH_LIGHT_TWINKLE))
    private val lightAimEnableDelegate =
        BoolPropInit(BooleanPropertyInt(OPT_NAME_AIMING_LIGHT))
    /**
     * The left, right and front scan keys are three indices of the single OPT_NAME_ENABLE_SCANKEY
     * option. Each delegate is given only its own index, so each key is switched through its own
     * property.
     */
    private val enableLeftScankeyDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_SCANKEY,
            INDEX_ENABLE_SCANKEY_LEFT
        )
    )
    private val enableRightScankeyDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_SCANKEY,
            INDEX_ENABLE_SCANKEY_RIGHT
        )
    )
    private val enableFrontScankeyDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_SCANKEY,
            INDEX_ENABLE_SCANKEY_FRONT
        )
    )
    private val keystrokeSendDelayDelegate =
        IntPropInit(IntPropertyInt(OPT_NAME_KEYSTROKE_SEND_DELAY, -1))
    /**
     * The lambda rebuilds a CaseChange from the stored integer, and CaseChange.NONE and the class
     * token are passed alongside it. What lettersCase reports for an integer with no matching
     * CaseChange is decided by CaseChange.toCaseChange.
     */
    private val lettersCaseDelegate = EnumPropInit(IntTypePropertyDelegate(
        OPT_NAME_LETTERS_CASE,
        CaseChange.NONE,
        CaseChange::class.java,
        { CaseChange.toCaseChange(it) }
    ))
    /**
     * modifyGS is the only string-typed setting, and it is bound to a whole option.
     */
    private val modifyGSDelegate = StringPropInit(DefaultPropertyString(OPT_NAME_MODIFY_GS))
    private val enablePreAimDelayDelegate = BoolPropInit(BooleanPropertyInt(OPT_NAME_ENABLE_PREAIM_DELAY))
    private val enableRepeatVerifyDelegate = BoolPropInit(BooleanPropertyInt(OPT_NAME_ENABLE_REPEAT_VERIFY))
    private val datamatrixReverseDelegate = BoolPropInit(BooleanPropertyInt(OPT_NAME_DATAMATRIX_REVERSE_IMAGE))
    private val datamatrixMirrorDelegate = BoolPropInit(BooleanPropertyInt(OPT_NAME_DATAMATRIX_MIRROR_IMAGE))
    /**
     * The max and min lengths of a symbology are two indices, INDEX_SYMBOL_MAX_LENGTH and
     * INDEX_SYMBOL_MIN_LENGTH, of one *_LENGTH option. The same pair of index constants is reused
     * by every length setting in this class. Changing either constant shifts all of them at once.
     */
    private val datamatrixMaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_DATAMATRIX_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val datamatrixMinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_DATAMATRIX_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    private val gs1datamatrixEnableDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_GS1_DATAMATRIX,
            INDEX_GS1_DATAMATRIX_ENABLE
        )
    )
    /**
     * The GS1 Datamatrix enable flag and the FNC1 prefix flag are two indices of
     * OPT_NAME_ENABLE_GS1_DATAMATRIX.
     */
    private val gs1datamatrixSendFncPrefixDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_GS1_DATAMATRIX,
            INDEX_GS1_DATAMATRIX_SEND_FNC1
        )
    )
    /**
     * The EAN-8 and EAN-13 flags pass the same index constants but different option names, so each
     * pair addresses separate options. Changing an INDEX_EAN_* constant affects both symbologies.
     */
    private val ean8EnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN8, INDICES_ENABLE_EAN))
    private val ean8TransmitCheckDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN8, INDEX_EAN_TRANSMIT_CHECK_DIGIT))
    private val ean82charAddendaDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN8, INDEX_EAN_TWO_CHAR_ADDENDS))
    private val ean85charAddendaDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN8, INDEX_EAN_FIVE_CHAR_ADDENDS))
    private val ean8RequiredAddendaDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN8, INDEX_EAN_REQUIRED_ADDENDA))
    private val ean8SeparatorAddendaDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN8, INDEX_EAN_SEPARATOR_ADDENDA))
    /**
     * INDEX_EAN8_TO_EAN13_CONVERSION is used only with OPT_NAME_ENABLE_EAN8.
     * INDEX_EAN13_TREAT_AS_ISBN is used only with OPT_NAME_ENABLE_EAN13.
     */
    private val ean8ExtendDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN8, INDEX_EAN8_TO_EAN13_CONVERSION))
    private val ean13EnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN13, INDICES_ENABLE_EAN))
    private val ean13TransmitCheckDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN13, INDEX_EAN_TRANSMIT_CHECK_DIGIT))
    private val ean132charAddendaDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN13, INDEX_EAN_TWO_CHAR_ADDENDS))
    private val ean135charAddendaDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN13, INDEX_EAN_FIVE_CHAR_ADDENDS))
    private val ean13RequiredAddendaDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN13, INDEX_EAN_REQUIRED_ADDENDA))
    private val ean13SeparatorAddendaDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN13, INDEX_EAN_SEPARATOR_ADDENDA))
    private val ean13IsbnEnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_EAN13, INDEX_EAN13_TREAT_AS_ISBN))
    /**
     * The GS1 DataBar base, Expanded and Limited flags are three indices of
     * OPT_NAME_ENABLE_GS1_DATABAR.
     */
    private val gs1databarEnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_GS1_DATABAR, INDEX_GS1_DATABAR_ENABLE))
    private val gs1databarExpandedDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_GS1_DATABAR,
            INDEX_GS1_DATABAR_EXPANDED_ENABLE
        )
    )
    private val gs1databarLimitedDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_GS1_DATABAR,
            INDEX_GS1_DATABAR_LIMITED_ENABLE
        )
    )
    /**
     * This array property gets a literal 0 and an extra -1 argument. The other IntPropertyArray
     * calls take only an option name and a named index constant.
     */
    private val gs1databarLimitedSecurityDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_GS1_DATABAR_LIMITED_SECURITY_LEVEL, 0, -1))
    private val gs1databarOmnidirectionalDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_GS1_DATABAR_LIMITED_SECURITY_LEVEL, INDEX_GS1_DATABAR_OMNIDIRECTIONAL
        )
    )
    private val gs1databarExpandedMaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_GS1_DATABAR_EXPANDED_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val gs1databarExpandedMinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_GS1_DATABAR_EXPANDED_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    private val hanxinEnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_HANXIN, INDEX_HANXIN_ENABLE))
    private val hanxinInverseDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_HANXIN, INDEX_HANXIN_INVERSE))
    private val hanxinMaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_HANXIN_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val hanxinMinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_HANXIN_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    /**
     * Hong Kong 2of5 keeps its enable flag in OPT_NAME_ENABLE_HONG_KONG_2OF5 and its lengths in
     * OPT_NAME_HONG_KONG_2OF5_LENGTH.
     */
    private val hk25EnableDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_HONG_KONG_2OF5,
            INDEX_HONG_KONG_2OF5_ENABLE
        )
    )
    private val hk25MaxDelegate = IntPropInit(
        IntPropertyArray(
            OPT_NAME_HONG_KONG_2OF5_LENGTH,
            INDEX_SYMBOL_MAX_LENGTH
        )
    )
    private val hk25MinDelegate = IntPropInit(
        IntPropertyArray(
            OPT_NAME_HONG_KONG_2OF5_LENGTH,
            INDEX_SYMBOL_MIN_LENGTH
        )
    )
    private val interleaved25EnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_2OF5, INDEX_2OF5_ENABLE))
    /**
     * Start/stop transmission, check-digit mode and check-digit transmission for Interleaved 2of5
     * sit beside the enable flag as further indices of OPT_NAME_ENABLE_2OF5. Its lengths live in
     * the separate OPT_NAME_2OF5_LENGTH option.
     */
    private val interleaved25StartStopTransmitDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_2OF5,
            INDEX_2OF5_START_STOP_TRANSMIT
        )
    )
    /**
     * The stored integer and the enum are converted by hand here. get() maps the integer through
     * I25CheckDigitMode.toI25CheckDigitMode, and doSet() writes value.value. A round trip only
     * holds if toI25CheckDigitMode accepts every integer that some I25CheckDigitMode carries in
     * its value field, so changing either side alone changes what interleaved25CheckDigitMode
     * reads back after a write.
     */
    private val interleaved25CheckDigitModeDelegate =
        EnumPropInit(object : EnumPropertyDelegate<I25CheckDigitMode>() {
            // This IntPropertyArray is private to the anonymous delegate. The check-digit slot of
            // OPT_NAME_ENABLE_2OF5 is reached only through interleaved25CheckDigitMode.
            private val property = IntPropertyArray(OPT_NAME_ENABLE_2OF5, INDEX_2OF5_CHECK_DIGIT)
            override fun get() =
                I25CheckDigitMode.toI25CheckDigitMode(property.get())

            // The OptionalResult of the underlying integer write is returned unchanged. A failed
            // write reaches the caller the same way as it does for the plain integer properties.
            override fun doSet(value: I25CheckDigitMode): OptionalResult =
                property.set(value.value)
        })
    private val interleaved25CheckDigitTransmitDelegate = BoolPropInit(
        BooleanPropertyArray(
            OPT_NAME_ENABLE_2OF5,
            INDEX_2OF5_TRANSMIT_CHECK_DIGIT
        )
    )
    private val interleaved25MaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_2OF5_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val interleaved25MinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_2OF5_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    private val matrix25EnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_MATRIX_2OF5, INDEX_MATRIX_2OF5_ENABLE))
    /**
     * The check-digit flag and the check-digit transmission flag sit beside the enable flag in
     * OPT_NAME_ENABLE_MATRIX_2OF5.
     */
    private val matrix25CheckDigitDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_MATRIX_2OF5, INDEX_MATRIX_2OF5_CHECK_DIGIT))
    private val matrix25CheckDigitTransmitDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_MATRIX_2OF5, INDEX_MATRIX_2OF5_TRANSMIT_CHECK_DIGIT))
    private val matrix25MaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_MATRIX_2OF5_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val matrix25MinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_MATRIX_2OF5_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    private val maxicodeEnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_MAXICODE, INDEX_MAXICODE_ENABLE))
    private val maxicodeMaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_MAXICODE_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val maxicodeMinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_MAXICODE_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    private val micropdfEnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_MICROPDF, INDEX_MICROPDF_ENABLE))
    private val micropdfMaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_MICROPDF_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val micropdfMinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_MICROPDF_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    /**
     * These two supplemental settings use BooleanPropertyInt, so each covers a whole option. The
     * per-symbology EAN addenda flags are indices of the EAN-8 and EAN-13 options instead.
     */
    private val eanupcDecodeSupplementalsDelegate =
        BoolPropInit(BooleanPropertyInt(OPT_NAME_EAN_UPC_DECODE_SUPPLEMENTAL))
    private val eanupcRequireSupplementalsDelegate =
        BoolPropInit(BooleanPropertyInt(OPT_NAME_EAN_UPC_REQUIRE_SUPPLEMENTAL_CODE))
    private val gs1128EnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_GS1_128, INDEX_GS1_128_ENABLE))
    private val gs1128MaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_GS1_128_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val gs1128MinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_GS1_128_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    /**
     * The Composite enable flag and the UPC/EAN flag are two indices of
     * OPT_NAME_ENABLE_GS1_COMPOSITE.
     */
    private val gs1compositeEnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_GS1_COMPOSITE, INDEX_GS1_COMPOSITE_ENABLE))
    private val gs1compositeUpcEanDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_GS1_COMPOSITE, INDEX_GS1_COMPOSITE_UPC_EAN))
    private val gs1compositeMaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_GS1_COMPOSITE_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val gs1compositeMinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_GS1_COMPOSITE_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    /**
     * The KoreaPost enable flag and the check-digit flag are two indices of
     * OPT_NAME_ENABLE_KOREAPOST.
     */
    private val koreapostEnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_KOREAPOST, INDEX_KOREAPOST_ENABLE))
    private val koreapostCheckDigitDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_KOREAPOST, INDEX_KOREAPOST_CHECK_DIGIT))
    private val koreapostMaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_KOREAPOST_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val koreapostMinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_KOREAPOST_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    /**
     * Unlike lettersCase, this IntTypePropertyDelegate gets an option name and an index. The mode
     * is one slot of OPT_NAME_ENABLE_MSI rather than a whole option. The stored integer is turned
     * back into an enum by MsiCheckDigitMode.toMsiCheckDigitMode.
     */
    private val msiCheckDigitModeDelegate = EnumPropInit(IntTypePropertyDelegate(
        OPT_NAME_ENABLE_MSI,
        INDEX_MSI_CHECK_DIGIT,
        MsiCheckDigitMode::class.java,
        { MsiCheckDigitMode.toMsiCheckDigitMode(it) }
    ))
    private val discrete25EnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_DISCRETE_2OF5, INDEX_DISCRETE_2OF5_ENABLE))
    private val discrete25MaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_DISCRETE_2OF5_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val discrete25MinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_DISCRETE_2OF5_LENGTH, INDEX_SYMBOL_MIN_LENGTH))
    private val iata25EnableDelegate =
        BoolPropInit(BooleanPropertyArray(OPT_NAME_ENABLE_IATA_2OF5, INDEX_IATA_2OF5_ENABLE))
    private val iata25MaxDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_IATA_2OF5_LENGTH, INDEX_SYMBOL_MAX_LENGTH))
    private val iata25MinDelegate =
        IntPropInit(IntPropertyArray(OPT_NAME_IATA_2OF5_LENGTH, INDEX_SYMBOL_MIN_LENGTH))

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

}
