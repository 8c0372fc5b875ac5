package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class WbOrderRepository @Inject constructor(
    private val orderDao: WbOrderDao,
    private val supplyDao: WbSupplyDao,
    private val tokenRepository: WbTokenRepository,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
) {

    /**
     * Синхронизирует поставки и сравнивает набор id открытых поставок до и после.
     *
     * Прямой WB (не Dorsarix): при том же наборе id открытых поставок дополнительно сверяются наборы
     * id заказов **и** `WbOrderEntity.supplierStatus` с сервером.
     * Dorsarix: при том же наборе для каждой поставки вызывается [ensureSupplyOrdersMaterialized]
     * и сравниваются id заказов до и после.
     *
     * Без подключения WB или в демо-режиме (Dorsarix выключена и WB sandbox) возвращает [WbResult.Success] с `false`.
     * При изменениях вызывается [WbOrderRepository.alignOrdersToOpenSupplies].
     *
     * @return [WbResult.Success] с `true`, если что-то изменилось, иначе с `false`; [WbResult.Error] при сбое.
     */
    suspend fun syncSuppliesIfChangedAndRefreshLinks(): WbResult<Boolean> {
        return try {
            if (!isWbMarketplaceConfigured() || !hasConnection()) {
                return WbResult.Success(false)
            }
            // The sandbox check applies only to the direct WB path. With Dorsarix enabled, the
            // sandbox flag does not stop the check.
            if (!useDorsarix() && tokenRepository.isSandboxEnabled()) {
                return WbResult.Success(false)
            }
            val idsBefore = supplyDao.getOpenSupplies().map { it.id }.toSet()
            // A failed sync is rethrown as IllegalStateException so the shared handler below
            // reports it and extracts the HTTP code.
            when (val sync = syncSupplies()) {
                is WbResult.Error -> throw IllegalStateException(sync.message)
                is WbResult.Success -> Unit
            }
            val idsAfter = supplyDao.getOpenSupplies().map { it.id }.toSet()
            var changed = idsBefore != idsAfter
            if (!changed) {
                if (!useDorsarix()) {
                    // Набор открытых поставок тот же: сверяем id заказов и их статусы с сервером.
                    val remoteUnionAllOpenSupplies = mutableSetOf<Long>()
                    val localStatusById = mutableMapOf<Long, String?>()
                    for (sid in idsAfter) {
                        val locals = orderDao.getBySupplyId(sid)
                        val localIds = locals.map { it.id }.toSet()
                        val remoteIds = withRateLimitRetry { remoteOrderIds(sid) }.allIds().toSet()
                        // Two empty sets also count as a change, so an open supply with no orders
                        // on either side forces realignment.
                        if ((remoteIds.isEmpty() && localIds.isEmpty()) || remoteIds != localIds) {
                            changed = true
                            break
                        }
                        locals.forEach { e -> localStatusById[e.id] = e.supplierStatus }
                        remoteUnionAllOpenSupplies.addAll(remoteIds)
                    }
                    // Because empty supplies already set changed, the union is empty only when
                    // there are no open supplies, and then no status request is made.
                    if (!changed && remoteUnionAllOpenSupplies.isNotEmpty()) {
                        val remoteStatusById = fetchStatuses(remoteUnionAllOpenSupplies.toList())
                        for ((id, prev) in localStatusById) {
                            val now = remoteStatusById[id]
                            // A status missing from the server response counts as a change, the
                            // same as a differing one.
                            if (now == null || now != prev) {
                                changed = true
                                break
                            }
                        }
                    }
                } else {
                    for (sid in idsAfter) {
                        // Id sets are taken before and after the call, so any orders it adds or
                        // removes for this supply mark a change.
                        val before = orderDao.getBySupplyId(sid).map { it.id }.toSet()
                        ensureSupplyOrdersMaterialized(sid, searchHistoryIfEmpty = false)
                        val after = orderDao.getBySupplyId(sid).map { it.id }.toSet()
                        if (after != before) {
                            changed = true
                            break
                        }
                    }
                }
            }
            if (changed) {
                alignOrdersToOpenSupplies()
            }
            WbResult.Success(changed)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            val httpCode = (e.cause as? HttpException)?.code()
                ?: Regex("""HTTP (\d+)""").find(e.message.orEmpty())?.groupValues?.get(1)?.toIntOrNull()
            val err = WbResult.Error(e.message ?: ResStr.s(R.string.error_generic), httpCode)
            reportWbError(err)
            err
        } catch (e: HttpException) {
            // A pending Dorsarix revoke message takes priority over the parsed response body.
            val dorsarixRevoke = dorsarixAuthEvents.consumePendingRevokeMessage()
            if (dorsarixRevoke != null) {
                val err = WbResult.Error(dorsarixRevoke, e.code())
                reportWbError(err)
                err
            } else {
                val code = e.code()
                val body = e.response()?.errorBody()?.string()
                val err = WbResult.Error(parseError(code, body), code)
                reportWbError(err)
                err
            }
        } catch (e: Throwable) {
            // A throwable without a message is reported by its class simple name, and the
            // throwable itself is passed along.
            val err = WbResult.Error(e.message ?: e.javaClass.simpleName)
            reportWbError(err, e)
            err
        }
    }

}
