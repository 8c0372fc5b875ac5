/*
 * Robolectric tests that drive the app's settings screens as a user would. Each test seeds a
 * PortalTry with HomeTest.DATA, which some tests first change by string replacement. It activates
 * terminal "t-1" for company 7, then takes a StartDriver and sends it text commands ("tap <view
 * id>", "key <n>"). Results are read back from the driver's describe() text, from the activity's
 * session and from shared preferences. The menu numbering is checked on a plain phone and on a
 * device reported as a scanner model. The two modules tests share openModules, which also sends
 * the company's plan before the screen opens.
 */
package com.dorsarix.app.ui

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.TypedValue
import android.widget.Button
import android.widget.SeekBar
import com.dorsarix.app.AppLocale
import com.dorsarix.app.R
import com.dorsarix.app.Screen
import com.dorsarix.app.StartDriver
import com.dorsarix.app.testing.PortalTry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /** A plain phone: the menu numbers 1–5 without the scanner entry; personalization saves and applies. */
    @Test
    fun personalizationSavesFontScaleAndLanguage() {
        // `use` closes the portal when the block ends, even when an assertion inside fails.
        PortalTry(HomeTest.DATA).use { portal ->
            portal.activate("t-1", 7, "Север")
            // The driver is taken only after activation, so the burger menu can be tapped at once.
            val driver = StartDriver.resume()
            driver.run("tap burgerButton")
            val menu = driver.describe()
            // Without the scanner entry, personalization is entry 4 and update is entry 5. On the
            // scanner device in the next test, the scanner takes 4 and update moves to 6.
            assertFalse(menu, "scannerSettingsButton" in menu)
            assertTrue(menu, "personalizationSettingsButton: 4. " in menu)
            assertTrue(menu, "updateAppButton: 5. " in menu)

            // "key 4" picks the menu entry by its number.
            driver.run("key 4")
            assertEquals(Screen.PERSONALIZATION, driver.activity.session.currentScreen)
            driver.activity.findViewById<SeekBar>(R.id.fontSizeSeekBar).progress = 30 // 120 %
            driver.run("tap savePersonalizationButton")
            // describe() starts with the current screen and then the last toast, so this checks
            // that saving returns to SETTINGS_MENU.
            assertTrue(driver.describe().startsWith("screen: SETTINGS_MENU\ntoast: Настройки сохранены"))
            val prefs = driver.activity.getSharedPreferences("personalization_settings", Context.MODE_PRIVATE)
            assertEquals(120, prefs.getInt("font_scale_percent", 0))
            val button = driver.activity.findViewById<Button>(R.id.companySettingsButton)
            // The expected size is the button's 19 sp scaled by 1.2 (22.8 sp), turned into pixels
            // with the test display metrics; the 0.01 tolerance absorbs float rounding.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19f * 1.2f, button.resources.displayMetrics)
            assertEquals(size, button.textSize, 0.01f)

            // The save left the app on SETTINGS_MENU, so personalization is opened again by its
            // number.
            driver.run("key 4")
            // The current activity is kept so that the recreation after a language change can be
            // proven.
            val before = driver.activity
            driver.run("tap languageZhRadio")
            driver.run("tap savePersonalizationButton")
            // settle(500) lets pending work, such as recreating the activity, run before the
            // locale is read.
            driver.settle(500)
            assertEquals(AppLocale.LANG_ZH, AppLocale.getLanguage(driver.activity))
            assertTrue(driver.activity !== before) // the recreated activity, which the driver follows
            assertEquals("zh", driver.activity.resources.configuration.locales[0].language)
            // The saved-toast string is read from the recreated activity's resources, which must
            // now give the Chinese text.
            assertTrue(driver.describe(), "设置已保存" in driver.activity.getString(R.string.common_settings_saved))
        }
    }

    /** A hardware-scanner device: the scanner entry takes 4; its screen opens the vendor's utility. */
    @Test
    fun scannerSettingsOpenTheBarcodeUtility() {
        // ShadowBuild makes the device report itself as a Urovo DT50, the model on which the
        // scanner menu entry is expected.
        ShadowBuild.setManufacturer("Urovo")
        ShadowBuild.setModel("DT50")
        val app = RuntimeEnvironment.getApplication()
        val utility = ComponentName("ru.obvonex.barcodeservice", "ru.obvonex.barcodeservice.SettingsActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(utility)
            // An implicit intent started as an activity resolves only to filters that list
            // CATEGORY_DEFAULT, so the filter carries it.
            addIntentFilterForActivity(utility, IntentFilter("com.android.scanner.service_settings").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        shadowOf(app).checkActivities(true) // an intent no installed activity takes fails, as on a device
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // else its request would need the system's activity
        PortalTry(HomeTest.DATA).use { portal ->
            portal.activate("t-1", 7, "Север")
            val driver = StartDriver.resume()
            driver.run("tap burgerButton")
            val menu = driver.describe()
            assertTrue(menu, "scannerSettingsButton: 4. Сканер" in menu)
            assertTrue(menu, "updateAppButton: 6. " in menu)
            driver.run("key 4")
            val screen = driver.describe()
            assertTrue(screen, "1. Data receive mode: Broadcast_event" in screen)
            driver.run("tap openBarcodeUtilityButton")
            // nextStartedActivity takes the intent the activity started; the describe() text is
            // given as the failure message.
            val started = requireNotNull(shadowOf(driver.activity).nextStartedActivity) { driver.describe() }
            // The intent is checked by action and package, not by an explicit component.
            assertEquals("com.android.scanner.service_settings", started.action)
            assertEquals("ru.obvonex.barcodeservice", started.`package`)
        }
    }

    /** Company 7 activated with its plan, then HOME → settings menu → 2: the modules screen. */
    private fun openModules(portal: PortalTry): StartDriver {
        portal.activate("t-1", 7, "Север")
        // bootstrapPlan(7) sends company 7's plan, and that plan decides which module boxes are
        // shown.
        portal.bootstrapPlan(7)
        return StartDriver.resume().apply {
            run("tap burgerButton")
            // Entry 2 of the settings menu is the modules screen.
            run("key 2")
        }
    }

    /** Each toggle is saved, limited by the plan the portal sent (no Ozon); a screen outside it leads HOME. */
    @Test
    fun modulesSaveEachToggleWithinThePlan() {
        // The replacement adds "collection" to the plan's module list, so its box is shown. If the
        // data lacks the text `"assembly_tasks"]`, nothing is replaced.
        PortalTry(HomeTest.DATA.replace("\"assembly_tasks\"]", "\"assembly_tasks\", \"collection\"]")).use { portal ->
            val driver = openModules(portal)
            assertEquals(Screen.MODULES_SETTINGS, driver.activity.session.currentScreen)
            val shown = driver.describe()
            assertFalse(shown, "moduleMarketplaceOzonCheckBox" in shown)
            // The three shown boxes start checked, so one tap on each turns all of them off.
            for (box in listOf("moduleMarketplaceCheckBox", "moduleCollectionCheckBox", "moduleAssemblyTasksCheckBox")) driver.run("tap $box")
            driver.run("tap saveModulesButton") // all off: refused, nothing saved
            val refused = driver.describe()
            assertTrue(refused, refused.startsWith("screen: MODULES_SETTINGS\ntoast: Включите хотя бы один модуль"))
            driver.run("tap moduleMarketplaceCheckBox")
            driver.run("tap moduleAssemblyTasksCheckBox")
            driver.run("tap saveModulesButton")
            assertEquals(Screen.SETTINGS_MENU, driver.activity.session.currentScreen)
            val prefs = driver.activity.getSharedPreferences("modules_settings", Context.MODE_PRIVATE)
            // getBoolean defaults to true here, so each false was actually written. Collection
            // stays off. Marketplace and assembly were turned back on. Ozon, outside the plan, is
            // stored as false, and WB, never tapped, reads true.
            assertEquals(
                listOf(true, true, false, false, true),
                listOf("marketplace", "marketplace_wb", "marketplace_ozon", "collection", "assembly_tasks")
                    .map { prefs.getBoolean("module_${it}_enabled", true) },
            )
            driver.run("tap settingsBackButton")
            val home = driver.describe()
            // With collection off, assembly becomes entry 2 on HOME.
            assertTrue(home, "homeAssemblyButton: 2. " in home)
            assertFalse(home, "homeCollectionButton" in home)

            // Asking for a screen of a module outside the plan must land on HOME with the plan
            // toast.
            driver.activity.navigate(Screen.OZON_SUPPLIES, true) // outside the plan, as a link would ask
            assertTrue(driver.describe().startsWith("screen: HOME\ntoast: Модуль недоступен в вашем тарифе"))
        }
    }

    /** A plan with the marketplace but neither WB nor Ozon: its hidden box does not hold the save back. */
    @Test
    fun modulesSaveWhenThePlanLeavesNoMarketplace() {
        // Removing `"marketplace_wb", ` leaves a marketplace plan with neither WB nor Ozon. Saving
        // without any tap must still succeed.
        PortalTry(HomeTest.DATA.replace("\"marketplace_wb\", ", "")).use { portal ->
            val driver = openModules(portal)
            driver.run("tap saveModulesButton")
            assertEquals(Screen.SETTINGS_MENU, driver.activity.session.currentScreen)
        }
    }

    /** The network, the endpoint of the stored base URL and a heartbeat the stand-in answers. */
    @Test
    fun diagnosticsReportNetworkEndpointAndHeartbeat() {
        PortalTry(HomeTest.DATA).use { portal ->
            portal.activate("t-1", 7, "Север")
            val driver = StartDriver.resume()
            driver.run("tap burgerButton")
            // Entry 3 opens the connection diagnostics.
            driver.run("key 3")
            // settle(1500) gives the checks time to finish before the report is read.
            driver.settle(1500)
            val report = driver.describe()
            assertTrue(report, "screen: CONNECTION_DIAGNOSTICS" in report)
            // The host and port rows must match the portal's address stored as the base URL.
            assertTrue(report, "diagRowValue: portal.test" in report)
            assertTrue(report, "diagRowValue: ${portal.port}" in report)
            assertTrue(report, "diagnosticsOkBanner" in report)
            // The portal counts heartbeats per device, and exactly one is expected from the
            // diagnostics run.
            assertEquals(1, portal.state().getJSONArray("devices").getJSONObject(0).getInt("heartbeats"))
        }
    }
}
