/*
 * Covers three ways to switch company: a digit on the switch screen, the bottom sheet from HOME's
 * account header, and an enrollment QR scanned on HOME. The portal data links device t-1 to
 * companies 7 and 8, with 7 active, and gives company 9 an enrollment code. After each action the
 * portal's state shows which company_id the device now has, and the app side is checked through
 * its linked companies, its toast or its screen.
 */
package com.dorsarix.app.ui

import android.view.ViewGroup
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.StartDriver
import com.dorsarix.app.testing.PortalTry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Each switch ends in MainActivity.onCompanySwitched, which goes HOME; the bootstrap the switch asks for
 * is refused by the stand-in (the licence check), so HOME gives way to the activation screen.
 */
@RunWith(RobolectricTestRunner::class)
class CompanySwitchTest {
    /**
     * Reads company_id of the single device from the portal's /__state, which is the server-side
     * mark of a switch.
     */
    private fun activeCompany(portal: PortalTry) = portal.state().getJSONArray("devices").getJSONObject(0).getLong("company_id")

    @Test
    fun switchScreenListsCompaniesAndSwitchesByDigit() {
        PortalTry(DATA).use { portal ->
            portal.activate("t-1", 7, "Север")
            val driver = StartDriver.resume()
            driver.run("tap burgerButton")
            // Digit 1 on the settings menu opens the switch screen, listing the current company
            // and every linked one.
            driver.run("key 1")
            val list = driver.describe()
            assertTrue(list, "companySwitchCurrentName: Север" in list)
            assertTrue(list, "companySwitchItemName: Север" in list && "companySwitchItemName: Юг" in list)
            // Digit 2 picks the second listed company, Юг with id 8.
            driver.run("key 2")
            driver.settle(1500)
            assertEquals(8L, activeCompany(portal))
            assertEquals("Юг", driver.activity.dorsarixSessionRepository.linkedCompanies.single { it.active }.name)
            // The switch ends on activation, not HOME, because the bootstrap that follows it is
            // refused.
            assertEquals(Screen.DEVICE_ACTIVATION, driver.activity.session.currentScreen)
        }
    }

    @Test
    fun bottomSheetFromHomeSwitches() {
        PortalTry(DATA).use { portal ->
            portal.activate("t-1", 7, "Север")
            val driver = StartDriver.resume()
            driver.run("tap homeHeaderAccount")
            // The account header opens a dialog whose companySheetList holds one row per linked
            // company, two here.
            val sheet = ShadowDialog.getLatestDialog()
            val rows = sheet.findViewById<ViewGroup>(R.id.companySheetList)
            assertEquals(2, rows.childCount)
            // Row index 1 is the second company, id 8.
            rows.getChildAt(1).performClick()
            driver.settle(1500)
            assertEquals(8L, activeCompany(portal))
            assertEquals(driver.activity.getString(R.string.company_switch_success, "Юг"), ShadowToast.getTextOfLatestToast())
        }
    }

    /** A scanned enrollment QR on HOME: an unknown code is refused with the portal's word, a company's code links it. */
    @Test
    fun enrollmentScanOnHomeSwitches() {
        PortalTry(DATA).use { portal ->
            portal.activate("t-1", 7, "Север")
            val driver = StartDriver.resume()
            // This code matches no company's enrollment_code, so the portal refuses it and its
            // message comes up as a toast.
            driver.run("scan UNKNOWNCODE0000000")
            driver.settle(1000)
            val refused = driver.describe()
            assertTrue(refused, "toast: Код подключения компании не принят" in refused)
            // Matches company 9's enrollment_code; company 9 is not in the device's company_ids,
            // so the scan links it and switches to it.
            driver.run("scan ENROLLVOSTOK123456")
            driver.settle(1500)
            assertEquals(9L, activeCompany(portal))
            assertEquals(driver.activity.getString(R.string.company_switch_success, "Восток"), ShadowToast.getTextOfLatestToast())
        }
    }

    companion object {
        /**
         * Device t-1 starts linked to 7 and 8 with 7 active; company 9 can be reached only through
         * its enrollment code.
         */
        const val DATA = """{"devices": [{"id": 1, "name": "ТСД 1", "token": "t-1", "company_id": 7, "company_ids": [7, 8]}],
            "companies": [{"id": 7, "name": "Север"}, {"id": 8, "name": "Юг"},
                          {"id": 9, "name": "Восток", "enrollment_code": "ENROLLVOSTOK123456"}]}"""
    }
}
