package com.dorsarix.app.marketplace

import android.content.Context
import com.dorsarix.app.AppModuleSettings
import com.dorsarix.app.MainHost
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.Screen
import com.dorsarix.app.dorsarix.data.DorsarixSessionRepository

/** Экран выбора кабинета / экран модуля при одном активном «Маркетплейс». */
object MarketplaceNavigator {

    /** Куда вернуться из модуля: к выбору кабинета, если доступны оба, иначе на главный экран. */
    fun marketplaceBackScreen(
        context: Context,
        session: DorsarixSessionRepository,
    ): Screen {
        val wb = session.isMarketplaceWbConfigured() && AppModuleSettings.isMarketplaceWbEnabled(context)
        val ozon = session.isMarketplaceOzonConfigured() && AppModuleSettings.isMarketplaceOzonEnabled(context)
        // With only one cabinet available, openMarketplace skipped the chooser, so back leads to
        // HOME.
        return if (wb && ozon) Screen.MARKETPLACE_CHOOSE else Screen.HOME
    }

    /** Открыть обобщённый маркетплейс: выбор кабинета или прямой переход, если доступен один. */
    fun openMarketplace(
        context: Context,
        host: MainHost,
        session: DorsarixSessionRepository,
    ) {
        // The module-wide switch is checked first, so a disabled module shows a toast even when
        // cabinets are configured.
        if (!AppModuleSettings.isMarketplaceEnabled(context)) {
            host.showToast(ResStr.s(R.string.modules_marketplace_disabled))
            return
        }
        // A cabinet counts only if it is both configured and enabled; keep this rule identical to
        // marketplaceBackScreen.
        val wb = session.isMarketplaceWbConfigured() && AppModuleSettings.isMarketplaceWbEnabled(context)
        val ozon = session.isMarketplaceOzonConfigured() && AppModuleSettings.isMarketplaceOzonEnabled(context)
        when {
            wb && ozon -> host.navigate(Screen.MARKETPLACE_CHOOSE)
            wb -> host.navigate(Screen.WB_SUPPLIES)
            ozon -> host.navigate(Screen.OZON_CHOOSE)
            else -> host.showToast(ResStr.s(R.string.modules_marketplace_not_configured))
        }
    }
}
