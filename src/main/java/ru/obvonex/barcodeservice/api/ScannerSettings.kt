package ru.obvonex.barcodeservice.api

import android.content.Context

/**
 * Обертка над командами, которые поддерживает сервис интеграции со сканером.
 * [ScannerSettings] управляет соединением с Barcode Service и предоставляет интерфейс для настройки сканера.
 */
abstract class ScannerSettings {
    /**
     * Declared first because initializers run in order: the helpers below are built with this api,
     * and placing it after them would hand them null.
     */
    private val api = ScannerSettingsApi(this)

    /**
     * Вспомогательная настройка параметров управляющих клавиш.
     */
    val controlKeys = ControlKeySettings(api)

    /**
     * Вспомогательная конфигурация настроек модификаторов раскодирования.
     */
    val modifications = CodeModificationSettings(api)

    /**
     * Вспомогательная конфигурация настроек проверки кодов.
     */
    val verify = CodeVerifySettings(api)

    /**
     * Вспомогательная конфигурация настроек отправки данных нажатиями клавиш.
     */
    val sendKeystrokes = SendKeystrokeSettings(api)

    /**
     * Вспомогательная конфигурация настроек конкретных кодов.
     */
    val codes = CodeSettings(api)

    /**
     * Подключить сервис Barcode Service к приложению.
     * @param context bounding context
     */
    fun bindService(context: Context) {
        api.bind(context)
    }

    /**
     * Отключить сервис Barcode Service от приложения.
     * @param context bounding context
     */
    fun unbindService(context: Context) {
        api.unbind(context)
    }

    /**
     * Сброс к настройкам по умолчанию.
     */
    fun resetToDefault() {
        api.resetToDefault()
    }

    /**
     * Запустить тестовое сканирование.
     */
    fun testScan() {
        api.testScan()
    }

    /**
     * Установить профиль сканера.
     * @param name Имя профиля.
     * @return Код выставления профиля.
     */
    fun setProfile(name: String): Int {
        return api.setProfile(name)
    }

    /**
     * Установить пакет.
     * @param name Имя пакета.
     * @param profile Имя профиля.
     * @return Код выставления пакета.
     */
    fun setPackage(name: String,profile: String): Int {
        return api.setPackage(name, profile)
    }

    /**
     * Установить параметр сервиса Barcode Service.
     * @param parameterNumber Номер параметра.
     * @param parameterValue Значение параметра.
     */
    fun setParameterValue(parameterNumber: Int, parameterValue: String) {
        // Returns no status, so the caller cannot tell here whether the value was accepted.
        api.setProperty(parameterNumber, parameterValue)
    }

    /**
     * Получить значение параметра сервиса Barcode Service.
     * @param parameterNumber Номер параметра.
     * @return Значение параметра.
     */
    fun getParameterValue(parameterNumber: Int): String {
        return api.getProperty(parameterNumber)
    }

    /**
     * Each getter reads through its reference on every access, so it returns the api's current
     * object rather than a cached one.
     */
    private val scanTimeoutDelegate = ScanTimeoutProperty(api)
    val scanTimeout: IntProp
        get() = scanTimeoutDelegate.get() as IntProp

    private val lightFlashEnableDelegate = LightFlashEnableProperty(api)
    /**
     * Each delegate is created once with the api; the property itself holds no value of its own.
     */
    val lightFlashEnable: BoolProp
        get() = lightFlashEnableDelegate.get() as BoolProp

    private val lightFlashTwinkleDelegate = LightFlashTwinkleProperty(api)
    val lightFlashTwinkle: BoolProp get() = lightFlashTwinkleDelegate.get() as BoolProp

    private val lightAimEnableDelegate = LightAimEnableProperty(api)
    val lightAimEnable: BoolProp get() = lightAimEnableDelegate.get() as BoolProp

    private val viewSizeDelegate = ViewSizeProperty(api)
    /**
     * The enum type argument is erased at runtime, so only EnumProp itself is checked by this
     * cast.
     */
    val viewSize: EnumProp<ViewSize> get() = viewSizeDelegate.get() as EnumProp<ViewSize>

    private val sendModeDelegate = SendModeProperty(api)
    val sendMode: EnumProp<BarcodeSendMode> get() = sendModeDelegate.get() as EnumProp<BarcodeSendMode>

    private val sendIntentDelegate = SendIntentProperty(api)
    val sendIntent: StringProp get() = sendIntentDelegate.get() as StringProp

    private val sendExtraDataDelegate = SendExtraDataProperty(api)
    val sendExtraData: StringProp get() = sendExtraDataDelegate.get() as StringProp

    private val sendExtraSymbologyDelegate = SendExtraSymbologyProperty(api)
    val sendExtraSymbology: StringProp get() = sendExtraSymbologyDelegate.get() as StringProp

    private val aimCodeDelegate = AimCodeProperty(api)
    val aimCode: BoolProp get() = aimCodeDelegate.get() as BoolProp

    private val sendDelayDelegate = SendDelayProperty(api)
    val sendDelay: IntProp get() = sendDelayDelegate.get() as IntProp

    private val workModeDelegate = WorkModeProperty(api)
    val workMode: EnumProp<WorkMode> get() = workModeDelegate.get() as EnumProp<WorkMode>

    private val multiscanCountDelegate = MultiscanCountProperty(api)
    val multiscanCount: IntProp get() = multiscanCountDelegate.get() as IntProp

    private val inverseDelegate = InverseProperty(api)
    val inverse: BoolProp get() = inverseDelegate.get() as BoolProp

    private val successNotificationDelegate = SuccessNotificationProperty(api)
    val successNotification: EnumProp<Notification> get() = successNotificationDelegate.get() as EnumProp<Notification>

    private val useCortexLibDelegate = UseCortexLibProperty(api)
    val useCortexLib: BoolProp get() = useCortexLibDelegate.get() as BoolProp

    private val profileAutoChangeDelegate = ProfileAutoChangeProperty(api)
    val profileAutoChange: BoolProp get() = profileAutoChangeDelegate.get() as BoolProp


    /**
     * Вызывается при успешном подключении BarcodeService к приложению.
     */
    abstract fun onServiceConnected()

    /**
     * Вызывается при отключении BarcodeService от приложения.
     */
    abstract fun onServiceDisconnected()

    /**
     * Получить системную информацию о сервисе.
     */
    fun getSystemInfo(): String {
        return api.getSystemInfo()
    }
}
