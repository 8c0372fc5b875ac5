/*
 * Starts MainActivity as a launcher does on a fresh install. It checks that the screen seen right
 * after onCreate is PRIVACY_CONSENT, and that accepting consent leads to DEVICE_ACTIVATION.
 */
package com.dorsarix.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun aFreshInstallOpensPrivacyConsentAndReachesDeviceActivation() {
        var firstScreen: Screen? = null
        val driver = StartDriver.start { firstScreen = it.activity.session.currentScreen }
        assertEquals(Screen.PRIVACY_CONSENT, firstScreen)
        // Accepting opens the splash, whose startup check finds no licence stored and opens activation.
        driver.run("tap privacyConsentAccept")
        // Allows at most 60 polls of about 800 ms each (the 500 ms wait plus run's 300 ms settle),
        // roughly 48 seconds, before the assertion below.
        repeat(60) { if (driver.activity.session.currentScreen != Screen.DEVICE_ACTIVATION) driver.run("wait 500") }
        assertEquals(Screen.DEVICE_ACTIVATION, driver.activity.session.currentScreen)
    }
}
