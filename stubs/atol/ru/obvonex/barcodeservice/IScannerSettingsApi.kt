// Stand-in for the ATOL barcode-service client library: the binder interface of the scanner
// settings service, written from its one caller, ScannerSettingsApi. The vendor's wire protocol is
// not known here, so only a binder of this process (a Stub) is spoken to: asInterface gives null
// for any other, and ScannerSettingsApi's calls then fail as they do before a connection.
package ru.obvonex.barcodeservice

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

interface IScannerSettingsApi : IInterface {
    fun enableAll()
    fun disableAll()
    fun resetToDefault()
    fun testScan()
    fun setProfile(name: String?): Int
    fun setPackage(name: String?, profile: String?): Int
    fun propertySupported(name: String?): Boolean
    fun getIntPropertyRange(name: String?): IntArray
    fun getIntProperty(name: String?): Int
    fun setIntProperty(name: String?, value: Int): Int
    fun getStringProperty(name: String?): String?
    fun setStringProperty(name: String?, value: String?): Int
    fun getBoolProperty(name: String?): Int
    fun setBoolProperty(name: String?, value: Boolean): Int
    fun getProperty(number: Int): String?
    fun setProperty(number: Int, value: String?): Int
    fun getSystemInfo(): String?

    /** The service's side: a binder that is its own interface. */
    abstract class Stub : Binder(), IScannerSettingsApi {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        companion object {
            const val DESCRIPTOR = "ru.obvonex.barcodeservice.IScannerSettingsApi"

            @JvmStatic
            fun asInterface(binder: IBinder?): IScannerSettingsApi? =
                binder?.queryLocalInterface(DESCRIPTOR) as? IScannerSettingsApi
        }
    }
}
