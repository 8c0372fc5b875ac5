package com.dorsarix.app.ui

import com.dorsarix.app.Screen
import com.dorsarix.app.StartDriver
import com.dorsarix.app.testing.PortalTry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun homeOpensBehindTheLicence() {
        PortalTry(java.io.File("stubs/portal/example.json").readText()).use { portal ->
            portal.activate("example-device-token")
            val driver = StartDriver.resume()
            driver.settle(1500)
            assertEquals(Screen.HOME, driver.activity.session.currentScreen)
        }
    }
}
