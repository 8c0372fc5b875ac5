/*
 * Runs the WB assembly screens inside wbTry and checks that a scanned marking reaches the portal
 * as the order's sgtin. Batch assembly wants the order sticker first and the marking second, Enter
 * sends it, and the hub then counts the order as assembled. Single-order assembly takes an order
 * id instead of a sticker.
 */
package com.dorsarix.app.marketplace.ui

import android.view.KeyEvent
import com.dorsarix.app.Screen
import com.dorsarix.app.testing.PortalTry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WbAssemblyTest {
    private val marking = "0104600000000011215abcdefghijkl\u001d93AbCd"

    /**
     * Reads the first sgtin value of order [orderId] from the portal's state; single fails the
     * test unless exactly one order has that id, and a missing meta object gives null.
     */
    private fun PortalTry.sgtins(orderId: Long): String? {
        val orders = state().getJSONObject("wb").getJSONArray("orders")
        return (0 until orders.length()).map { orders.getJSONObject(it) }.single { it.getLong("id") == orderId }
            .optJSONObject("meta")?.getJSONObject("sgtin")?.getJSONArray("value")?.getString(0)
    }

    @Test
    fun batchAssemblyAttachesTheMarkingOfTheScannedStickerAndMarksTheOrderAssembled() = wbTry { portal, driver ->
        driver.openSupply("WB-GI-1")
        driver.run("tap marketplaceAssembleButton")
        driver.settle(2500)
        assertEquals(Screen.WB_BATCH_ASSEMBLY, driver.activity.session.currentScreen)

        // A marking before any sticker is refused, and an unknown sticker only gives a toast.
        driver.run("scan $marking")
        assertTrue(ShadowToast.showedToast("Сначала отсканируйте стикер"))
        driver.run("scan !nOtOuRs1")
        assertTrue(driver.describe().contains("toast: Заказ по штрихкоду не найден"))

        driver.run("scan !uKEtQZVx")
        driver.settle(1500)
        assertTrue(driver.describe().contains("wbBatchOrderInfoText: 900001 2316480011"))
        driver.run("scan $marking")
        assertTrue(driver.describe().contains("wbBatchValidationText: ✓ Код маркировки верный"))
        // Enter sends the validated marking; the portal then stores it for order 900001, and the
        // screen counts one assembled.
        driver.run("key Enter")
        driver.settle(2500)
        assertEquals(marking, portal.sgtins(900001))
        assertTrue(driver.describe().contains("wbBatchOrderInfoText: Собрано 1 из"))

        // Only the key-up of Esc is dispatched; the dialog that follows is answered with its
        // negative button, which returns to the hub.
        driver.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE))
        driver.settle(300)
        driver.run("tap button2")
        driver.settle(1500)
        val hub = driver.describe()
        assertEquals(Screen.MARKETPLACE_HUB, driver.activity.session.currentScreen)
        assertTrue(hub, "wbOrderItemStatus: Собран" in hub && "marketplaceStatusText: Новых: 0, собрано: 1 из 1" in hub)
    }

    @Test
    fun singleOrderAssemblySendsTheMarkingForAScannedOrderId() = wbTry { portal, driver ->
        driver.openSupply("WB-GI-1")
        // Nothing in the app opens WB_ASSEMBLY (no view or menu entry leads there): opened as navigate would.
        driver.activity.navigate(Screen.WB_ASSEMBLY, true)
        driver.settle(500)

        // A four-character code is refused as too short.
        driver.run("scan 12AB")
        assertTrue(driver.describe().contains("toast: Код слишком короткий"))
        driver.run("scan 900001")
        driver.settle(2000)
        assertTrue(driver.describe().contains("wbAssemblyOrderText: MUG-W • 42"))
        driver.run("scan $marking")
        driver.settle(2500)
        assertTrue(driver.describe().contains("wbAssemblyStatusText: КИЗ отправлен в WB"))
        assertEquals(marking, portal.sgtins(900001))
    }
}
