package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.api.dto.WbSupplyDto
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity
import com.dorsarix.app.dorsarix.data.DorsarixAuthEvents
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class WbOrderRepository @Inject constructor(
    private val supplyDao: WbSupplyDao,
    private val tokenRepository: WbTokenRepository,
    internal val throttler: WbRequestThrottler,
    private val dorsarixWbOrderSync: DorsarixWbOrderSync,
    private val dorsarixAuthEvents: DorsarixAuthEvents,
) {
    suspend fun syncSupplies(): WbResult<Unit> = try {
        if (!isWbMarketplaceConfigured()) {
            WbResult.Success(Unit)
        } else {
            if (useDorsarix()) {
                val supplies = dorsarixWbOrderSync.syncSupplies()
                supplyDao.upsertAll(supplies)
                // Only this path closes supplies absent from the returned set; the paged path
                // below only upserts.
                closeSuppliesMissingFromActiveSync(supplies.map { it.id }.toSet())
                syncSupplyScreenCacheWithDb()
                WbResult.Success(Unit)
            } else {
                throttler.setSandboxMode(tokenRepository.isSandboxEnabled())
                val allSupplies = mutableListOf<WbSupplyDto>()
                // Zero both starts paging and, as a returned token, ends it.
                var nextToken = 0L
                var pages = 0
                // Pages until an empty page, no continuation token, or 20 pages fetched.
                do {
                    val response = withRateLimitRetry {
                        syncSupplyPage(nextToken)
                    }
                    allSupplies.addAll(response.supplies)
                    nextToken = response.next
                    pages++
                } while (nextToken != 0L && response.supplies.isNotEmpty() && pages < 20)
                // One timestamp is shared by every supply in this sync, so all get the same
                // lastSeen.
                val now = System.currentTimeMillis()
                val entities = allSupplies.map {
                    WbSupplyEntity(
                        id = it.id,
                        name = it.id,
                        isDone = it.done == true,
                        lastSeen = now,
                    )
                }
                supplyDao.upsertAll(entities)
                syncSupplyScreenCacheWithDb()
                WbResult.Success(Unit)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops; otherwise the Throwable catch below
        // would turn it into a reported WbResult.Error.
        throw e
    } catch (e: retrofit2.HttpException) {
        // A pending revoke message replaces the parsed HTTP body as the error text. Consuming it
        // means it is reported only once.
        val revoke = dorsarixAuthEvents.consumePendingRevokeMessage()
        if (revoke != null) {
            val err = WbResult.Error(revoke, e.code())
            reportWbError(err)
            err
        } else {
            val body = e.response()?.errorBody()?.string()
            val msg = parseError(e.code(), body)
            val err = WbResult.Error(msg, e.code())
            reportWbError(err)
            err
        }
    } catch (e: IllegalStateException) {
        // The code comes from a wrapped HttpException, otherwise from the message: "HTTP 429 ..."
        // gives 429. It stays null if neither matches.
        val code = (e.cause as? retrofit2.HttpException)?.code()
            ?: Regex("HTTP (\\d+)").find(e.message ?: "")?.groupValues?.get(1)?.toIntOrNull()
        val msg = e.message ?: ResStr.s(R.string.error_generic)
        val err = WbResult.Error(msg, code)
        reportWbError(err)
        err
    } catch (e: Throwable) {
        val msg = e.message ?: e.javaClass.simpleName
        val err = WbResult.Error(msg)
        reportWbError(err, e)
        err
    }
}
