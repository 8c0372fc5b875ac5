/*
 * Sticker enrichment for picking passes the whole list to enrichStickerNumbers and returns its
 * result.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity

internal suspend fun WbOrderRepository.enrichOrdersForPickingStickers(
    list: List<WbOrderEntity>,
): List<WbOrderEntity> = enrichStickerNumbers(list)
