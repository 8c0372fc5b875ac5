package ru.obvonex.barcodeservice.api

import android.content.ServiceConnection
import kotlin.reflect.KProperty

// This file holds the last part of the ScannerSettingsApi class: the lazily created
// property holders for the scanner settings, their accessors, and the nested helper
// classes that build each holder on first read. The other parts hold the remaining
// members of the class.
//
// Members from other parts that this code uses:
//   fun propertySupported(name: String): Boolean
//   fun getIntPropertyRange(name: String): IntArray
class ScannerSettingsApi : ServiceConnection {

    companion object

    /**
     * Each property gets its own delegate per ScannerSettingsApi object, so the cached holder
     * belongs to that object and is built on first read, not at construction.
     */
    val timeOut: IntProp by IntPropInit("timeOut")
    val viewSize: EnumProp<ViewSize> by EnumPropInit(ViewSize::class.java, "viewSize")
    val workMode: EnumProp<WorkMode> by EnumPropInit(WorkMode::class.java, "workMode")

    val multiscanCount: IntProp by IntPropInit("multiscanCount")

    val preKeystroke1: EnumProp<SendKeyStroke> by EnumPropInit(SendKeyStroke::class.java, "preKeystroke1",
        "v9k photo or video if possibly")
    val preKeystroke2: EnumProp<SendKeyStroke> by EnumPropInit(SendKeyStroke::class.java, "preKeystroke2",
        "v9k photo or video if possibly")

    val postKeystroke1: EnumProp<SendKeyStroke> by EnumPropInit(SendKeyStroke::class.java, "postKeystroke1",
        "v9k photo or video if possibly")
    val postKeystroke2: EnumProp<SendKeyStroke> by EnumPropInit(SendKeyStroke::class.java, "postKeystroke2",
        "v9k photo or video if possibly")

    val successNotification: EnumProp<Notification> by EnumPropInit(Notification::class.java, "successNotification",
        "v9k photo or video if possibly")

    val preAimDelay: IntProp by IntPropInit("preAimDelay")

    val repeatVerifyCount: IntProp by IntPropInit("repeatVerifyCount")

    val useCortexLib: BoolProp by BoolPropInit("useCortexLib")
    val profileAutoChange: BoolProp by BoolPropInit("profileAutoChange")



    /**
     * These string holders receive an empty array as their range.
     */
    val prefixChar1: StringProp by StringPropInit(arrayOf(), "prefixChar1")
    val prefixChar2: StringProp by StringPropInit(arrayOf(), "prefixChar2")

    val suffixChar1: StringProp by StringPropInit(arrayOf(), "suffixChar1")
    val suffixChar2: StringProp by StringPropInit(arrayOf(), "suffixChar2")


    val pdf417Enable: BoolProp by BoolPropInit("pdf417Enable")

    val pdf417Min: IntProp by IntPropInit("pdf417Min")
    val pdf417Max: IntProp by IntPropInit("pdf417Max")

    val qrcodeEnable:BoolProp by BoolPropInit("qrcodeEnable")
    val qrcodeReverse: BoolProp by BoolPropInit("qrcodeReverse")
    val qrcodeMqr: BoolProp by BoolPropInit("qrcodeMqr")
    val qrcodeMqrReverse: BoolProp by BoolPropInit("qrcodeMqrReverse")
    val qrcodeMirror: BoolProp by BoolPropInit("qrcodeMirror")
    val qrcodeMax:IntProp by IntPropInit("qrcodeMax")
    val qrcodeMin: IntProp by IntPropInit("qrcodeMin")

    val telepenEnable:BoolProp by BoolPropInit("telepenEnable")
    val telepenMax: IntProp by IntPropInit("telepenMax")
    val telepenMin: IntProp by IntPropInit("telepenMin")

    val upcaEnable: BoolProp by BoolPropInit("upcaEnable")
    val upcaTransmitCheck: BoolProp by BoolPropInit("upcaTransmitCheck")
    val upcaNumberSystem: BoolProp by BoolPropInit("upcaNumberSystem")
    val upca2charAddenda: BoolProp by BoolPropInit("upca2charAddenda")
    val upca5charAddenda: BoolProp by BoolPropInit("upca5charAddenda")
    val upcaRequiredAddenda: BoolProp by BoolPropInit("upcaRequiredAddenda")
    val upcaSeparatorAddenda: BoolProp by BoolPropInit("upcaSeparatorAddenda")
    val upcaCountryCode: BoolProp by BoolPropInit("upcaCountryCode")

    val upceEnable: BoolProp by BoolPropInit("upceEnable")
    val upceExpand: BoolProp by BoolPropInit("upceExpand")
    val upceTransmitCheck: BoolProp by BoolPropInit("upceTransmitCheck")
    val upceNumberSystem: BoolProp by BoolPropInit("upceNumberSystem")
    val upce2charAddenda: BoolProp by BoolPropInit("upce2charAddenda")
    val upce5charAddenda: BoolProp by BoolPropInit("upce5charAddenda")
    val upceRequiredAddenda: BoolProp by BoolPropInit("upceRequiredAddenda")
    val upceSeparatorAddenda: BoolProp by BoolPropInit("upceSeparatorAddenda")
    val upceCountryCode: BoolProp by BoolPropInit("upceCountryCode")
    val upceConvertToUpca: BoolProp by BoolPropInit("upceConvertToUpca")

    val upce1Enable: BoolProp by BoolPropInit("upce1Enable")
    val upce1TransmitCheck: BoolProp by BoolPropInit("upce1TransmitCheck")
    val upce1NumberSystem: BoolProp by BoolPropInit("upce1NumberSystem")
    val upce1CountryCode: BoolProp by BoolPropInit("upce1CountryCode")
    val upce1ConvertToUpca: BoolProp by BoolPropInit("upce1ConvertToUpca")

    val msiPlesseyMax: IntProp by IntPropInit("msiPlesseyMax")
    val msiPlesseyMin: IntProp by IntPropInit("msiPlesseyMin")

    val nec25Enable: BoolProp by BoolPropInit("nec25Enable")
    val nec25StartStopTransmit: BoolProp by BoolPropInit("nec25StartStopTransmit")
    val nec25Max: IntProp by IntPropInit("nec25Max")
    val nec25Min: IntProp by IntPropInit("nec25Min")

    val straight25Enable: BoolProp by BoolPropInit("straight25Enable")
    val straight25Max: IntProp by IntPropInit("straight25Max")
    val straight25Min: IntProp by IntPropInit("straight25Min")

    val straight25IataEnable: BoolProp by BoolPropInit("straight25IataEnable")
    val straight25IataMax: IntProp by IntPropInit("straight25IataMax")
    val straight25IataMin: IntProp by IntPropInit("straight25IataMin")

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
