package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.WbOrderDisplay
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.dorsarix.data.DorsarixWbOrderSync
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex

@Singleton
class WbOrderRepository @Inject constructor(
  private val orderDao: WbOrderDao,
  private val supplyDao: WbSupplyDao,
  private val preparedOrderDao: com.dorsarix.app.marketplace.wb.data.local.WbPreparedOrderDao,
  private val settingsStore: SettingsStore,
  private val billingStore: BillingStore,
  private val wbApi: WbMarketplaceApi,
  private val dorsarixWbSyncApi: DorsarixWbSyncApi,
  private val dorsarixWbOrderSync: DorsarixWbOrderSync,
  private val throttler: WbRequestThrottler,
  private val productCardResolver: WbProductCardResolver
) {
  private val orderAssemblyLoadMutex = Mutex()

  /** Обогащает заказы значением meta.sgtin из WB API. */
  private suspend fun enrichMarkingFromWbMeta(entities: List<WbOrderEntity>): List<WbOrderEntity> {
    if (entities.isEmpty()) return entities
    val metaBySgtin = mutableMapOf<kotlin.Long, Pair<String, Boolean>>()
    val orderIds = entities.map { it.id }
    // Ids go 100 per request, so 250 orders make 3 requests (100, 100, 50). A failing request
    // drops only its own chunk.
    for (chunk in orderIds.chunked(100)) {
      try {
        val body = if (!useDorsarix()) {
          throttler.run { wbApi.fetchWbMeta(chunk) }
        } else {
          dorsarixWbOrderSync.fetchOrdersMeta(chunk)
        }
        body.orders.forEach { dto ->
          val raw = extractSgtinString(dto.meta?.sgtin?.value).orEmpty()
          val filled = isMetaValueFilled(dto.meta?.sgtin?.value)
          metaBySgtin[dto.id] = raw to filled
        }
      } catch (e: Throwable) {
        // a failed chunk is skipped
      }
    }
    return entities.map { e ->
      val (remoteSgtin, wbFilled) = metaBySgtin[e.id] ?: ("" to false)
      mergeMarkingWithWb(e, remoteSgtin, wbFilled)
    }
  }

  /**
   * Подтягивает стикеры WB (partA + barcode) только для заказов, у которых пуст номер или штрихкод стикера.
   */
  private suspend fun enrichStickerNumbers(entities: List<WbOrderEntity>): List<WbOrderEntity> {
    val needSticker = entities.filter { e ->
      e.stickerNumber.isNullOrBlank() || e.stickerBarcode.isNullOrBlank()
    }
    val orderIds = needSticker.map { it.id }
    // No request is made when every order already has both sticker fields.
    if (orderIds.isEmpty()) return entities

    val stickerByOrderId = buildMap<Long, StickerApiInfo> {
      for (chunk in orderIds.chunked(100)) {
        try {
          val body = if (!useDorsarix()) {
            throttler.run { wbApi.fetchWbStickers(chunk) }
          } else {
            dorsarixWbOrderSync.fetchOrderStickers(chunk)
          }
          body.stickers.forEach { st ->
            val num = formatStickerPartA(st.partA)
            val bar = st.barcode?.trim().orEmpty()
            // Entries with both fields blank are not stored, so they cannot wipe local values.
            if (num.isNotBlank() || bar.isNotBlank()) {
              put(st.orderId, StickerApiInfo(partA = num, barcode = bar))
            }
          }
        } catch (e: Throwable) {
          // a failed chunk is skipped
        }
      }
    }
    if (stickerByOrderId.isEmpty()) return entities
    return entities.map { e ->
      val fromApi = stickerByOrderId[e.id] ?: return@map e
      // Blank values from WB fall back to the stored ones, so a partial reply never clears a
      // field.
      e.copy(
        stickerNumber = fromApi.partA.ifBlank { e.stickerNumber },
        stickerBarcode = fromApi.barcode.ifBlank { e.stickerBarcode }
      )
    }
  }

  /** Применяет к каждому заказу локальный флаг сборки через WbOrderDisplay. */
  private fun applyAssemblyFlagsFromRemote(entities: List<WbOrderEntity>): List<WbOrderEntity> =
    entities.map { WbOrderDisplay.mergeLocalAssemblyFlag(it) }

  private fun mergeMarkingWithWb(
    entity: WbOrderEntity,
    remoteSgtin: String,
    wbFilled: Boolean
  ): WbOrderEntity {
    // A locally scanned marking wins, and the WB sgtin is used only when the local value is blank.
    val scanned = entity.scannedMarkingRaw.ifBlank { remoteSgtin }
    // Attachment can only be switched on here, never cleared by a WB reply.
    val attached = entity.sgtinAttached || wbFilled
    val nextStatus = when {
      // A validation_error status is kept even when WB reports the marking as filled, so this
      // merge never clears it.
      entity.markingMetaStatus == "validation_error" -> entity.markingMetaStatus
      attached && wbFilled -> "validated"
      wbFilled -> "validated"
      !entity.markingMetaStatus.isNullOrBlank() -> entity.markingMetaStatus
      !scanned.isNullOrBlank() -> "scanned"
      else -> ""
    }
    return entity.copy(
      scannedMarkingRaw = scanned,
      sgtinAttached = attached,
      markingMetaStatus = nextStatus
    )
  }

  /** Подтягивает размер из карточки WB, если в storage ещё пусто. */
  suspend fun enrichProductSizeIfNeeded(order: WbOrderEntity): WbOrderEntity {
    // An existing size is never replaced, and the lookup needs a positive nmId and chrtId.
    if (!order.productSize.isNullOrBlank() || order.nmId <= 0L || order.chrtId <= 0L) return order
    val attribution = productCardResolver.resolveTechSizes(listOf(order.nmId to order.chrtId))
    val size = attribution[order.nmId to order.chrtId] ?: return order
    val updated = order.copy(productSize = size)
    // The size is stored before returning, so the next call for this order returns early without
    // another card lookup.
    orderDao.upsertAll(listOf(updated))
    return updated
  }
}
