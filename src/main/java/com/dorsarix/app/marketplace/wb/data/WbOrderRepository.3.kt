package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WbOrderRepository @Inject constructor(
    private val supplyDao: WbSupplyDao,
    private val tokenRepository: WbTokenRepository,
    private val supplyScreenCache: WbSupplyScreenCache
) {
    /** Оставить в кэше экрана только открытые поставки из базы. */
    private suspend fun syncSupplyScreenCacheWithDb() {
        supplyScreenCache.retainOpen(supplyDao.getOpenSupplies().map { it.id })
    }

    /** Короткая метка текущего режима API. */
    fun apiModeLabel(): String = when {
        // Checked before the sandbox flag, so Dorsarix mode is reported even when sandbox is
        // enabled; production is shown only when neither applies.
        useDorsarix() -> ResStr.s(R.string.wb_api_mode_dorsarix)
        tokenRepository.isSandboxEnabled() -> ResStr.s(R.string.wb_api_mode_sandbox)
        else -> ResStr.s(R.string.wb_api_mode_production)
    }
}
