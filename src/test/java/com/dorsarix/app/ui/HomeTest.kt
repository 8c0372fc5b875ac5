/*
 * Checks HOME against the portal process: that it opens for an activated device with the example
 * data, that its shortcuts follow the plan sections PortalTry.bootstrapPlan applies, and that a
 * plan naming no sections leaves every shortcut in place. Digits, taps and Back are sent through
 * StartDriver, and each step's result is read from session.currentScreen.
 */
package com.dorsarix.app.ui

import com.dorsarix.app.Screen
import com.dorsarix.app.StartDriver
import com.dorsarix.app.testing.PortalTry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun homeOpensBehindTheLicence() {
        // The path is relative to the working directory the tests run in.
        PortalTry(java.io.File("stubs/portal/example.json").readText()).use { portal ->
            portal.activate("example-device-token")
            val driver = StartDriver.resume()
            driver.settle(1500)
            assertEquals(Screen.HOME, driver.activity.session.currentScreen)
        }
    }

    /** The account header, the shortcuts the plan leaves (no collection here), their digits and the menu. */
    @Test
    fun homeHubShowsAccountAndShortcutsByPlan() {
        PortalTry(DATA).use { portal ->
            portal.activate("t-1", 7, "Север")
            // Applies company 7's sections, marketplace, marketplace_wb and assembly_tasks;
            // collection is not among them, so its shortcut must be gone.
            portal.bootstrapPlan(7)
            val driver = StartDriver.resume()
            driver.settle(1000)
            val home = driver.describe()
            assertTrue(home, "homeCompanyText: Север" in home)
            assertTrue(home, "homeMarketplaceButton: 1. Маркетплейс" in home)
            // Shortcuts are numbered in order: marketplace 1, assembly 2.
            assertTrue(home, "homeAssemblyButton: 2. " in home)
            assertFalse(home, "homeCollectionButton" in home)

            driver.run("key 2")
            assertEquals(Screen.ASSEMBLY_HOME, driver.activity.session.currentScreen)
            driver.run("key Back")
            driver.run("key 1") // only WB is configured: straight to its supplies
            assertEquals(Screen.WB_SUPPLIES, driver.activity.session.currentScreen)
            driver.run("key Back")
            // Tapping the button goes where digit 1 did.
            driver.run("tap homeMarketplaceButton")
            assertEquals(Screen.WB_SUPPLIES, driver.activity.session.currentScreen)
            driver.run("key Back")
            driver.run("tap burgerButton")
            assertEquals(Screen.SETTINGS_MENU, driver.activity.session.currentScreen)
        }
    }

    /** A plan that names no sections limits nothing: the shortcuts stay. */
    @Test
    fun planWithoutSectionsKeepsTheShortcuts() {
        // The replace strips company 8's sections key, so bootstrapPlan(8) finds no array and
        // passes null to applyPlanSections.
        PortalTry(DATA.replace(", \"sections\": [\"collection\"]", "")).use { portal ->
            portal.activate("t-1", 8, "Юг")
            portal.bootstrapPlan(8)
            val home = StartDriver.resume().apply { settle(1000) }.describe()
            assertTrue(home, "homeCollectionButton" in home && "homeAssemblyButton" in home)
        }
    }

    companion object {
        /**
         * Company 7 has WB configured and Ozon not, which is why digit 1 goes straight to WB
         * supplies; company 8's plan names only collection.
         */
        const val DATA = """{"devices": [{"id": 1, "name": "ТСД 1", "token": "t-1", "company_id": 7, "company_ids": [7, 8]}],
            "companies": [{"id": 7, "name": "Север", "sections": ["marketplace", "marketplace_wb", "assembly_tasks"],
                           "marketplace": {"wb_configured": true, "ozon_configured": false}},
                          {"id": 8, "name": "Юг", "sections": ["collection"]}]}"""
    }
}
