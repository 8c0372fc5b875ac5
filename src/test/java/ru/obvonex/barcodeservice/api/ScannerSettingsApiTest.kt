/*
 * Tests ScannerSettingsApi against an in-process Service that keeps numbers by name and answers
 * setters with a chosen code. The api is handed the Stub directly in onServiceConnected, where
 * asInterface finds it through queryLocalInterface. The tests check how the api turns the
 * service's codes into values or exceptions, and how IntProp and EnumProp read and write through
 * it.
 */
package ru.obvonex.barcodeservice.api

import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.obvonex.barcodeservice.IScannerSettingsApi

@RunWith(RobolectricTestRunner::class)
class ScannerSettingsApiTest {
    /** A settings service holding numbers by name; setters answer with [answer]. */
    private class Service : IScannerSettingsApi.Stub() {
        /**
         * Both getIntProperty and getBoolProperty read this map, and a missing name answers
         * -32768.
         */
        val ints = mutableMapOf<String?, Int>()
        /**
         * Every setter returns this code; setIntProperty stores the value only while it is 0.
         */
        var answer = 0
        override fun enableAll() {}
        override fun disableAll() {}
        override fun resetToDefault() {}
        override fun testScan() {}
        override fun setProfile(name: String?) = 0
        override fun setPackage(name: String?, profile: String?) = 0
        /**
         * A name is supported only once it is in ints, so tests set it before asking for the
         * property.
         */
        override fun propertySupported(name: String?) = name in ints
        /**
         * Every property gets the range 0..10.
         */
        override fun getIntPropertyRange(name: String?) = intArrayOf(0, 10)
        override fun getIntProperty(name: String?) = ints[name] ?: -32768
        override fun setIntProperty(name: String?, value: Int) = answer.also { if (it == 0) ints[name] = value }
        override fun getStringProperty(name: String?): String? = null
        override fun setStringProperty(name: String?, value: String?) = answer
        override fun getBoolProperty(name: String?) = ints[name] ?: -32768
        override fun setBoolProperty(name: String?, value: Boolean) = answer
        override fun getProperty(number: Int): String? = null
        override fun setProperty(number: Int, value: String?) = answer
        override fun getSystemInfo(): String? = null
    }

    private val service = Service()
    private val api = ScannerSettingsApi(object : ScannerSettings() {
        override fun onServiceConnected() {}
        override fun onServiceDisconnected() {}
    }).also { it.onServiceConnected(null, service) }

    @Test
    fun serviceCodesBecomeValuesOrErrors() {
        service.ints["inverse"] = 1
        // Boolean code 1 reads as true, and 2 as false.
        assertEquals(true, api.getBoolProperty("inverse"))
        service.ints["inverse"] = 2
        assertEquals(false, api.getBoolProperty("inverse"))
        assertThrows(PropertyNotFoundException::class.java) { api.getIntProperty("missing") }
        // A missing string property throws as well, while a null system info becomes "".
        assertThrows(PropertyNotFoundException::class.java) { api.getStringProperty("missing") }
        assertEquals("", api.getSystemInfo())
        // Code -32767 means out of range, and -32766 means invalid format.
        service.answer = -32767
        assertThrows(OutOfRangeException::class.java) { api.setIntProperty("timeOut", 5) }
        service.answer = -32766
        assertThrows(InvalidFormatException::class.java) { api.setProperty(12, "x") }
    }

    @Test
    fun intPropAsksByItsNameAndKeepsToTheServicesRange() {
        service.ints["timeOut"] = 3
        val timeOut = api.timeOut
        assertEquals(true, timeOut.supported)
        assertEquals(0..10, timeOut.range)
        timeOut.value = 10
        // The service would still store 11, since answer is 0, but the map keeps 10, so IntProp
        // refuses the value outside 0..10 before any call.
        assertThrows(OutOfRangeException::class.java) { timeOut.value = 11 }
        assertEquals(10, service.ints["timeOut"])
    }

    @Test
    fun enumPropReadsAndWritesTheOrdinal() {
        service.ints["unit"] = 3
        val unit = EnumProp(api, "unit", true, TimeUnit::class.java, "", "")
        // Ordinal 3 of TimeUnit is SECONDS, after NANOSECONDS, MICROSECONDS and MILLISECONDS.
        assertEquals(TimeUnit.SECONDS, unit.value)
        unit.value = TimeUnit.MINUTES
        // MINUTES is written as its ordinal, 4.
        assertEquals(4, service.ints["unit"])
    }
}
