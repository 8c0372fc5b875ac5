/*
 * Fetches card data from the content API and builds WbProductCardInfo from it, one card per call.
 * The two batch methods funnel every pair through load, one pair after another, and keep only the
 * results they want. Each request runs inside the shared throttler. Any failure becomes null or a
 * missing map entry rather than an exception, so callers must treat absent data as normal.
 */
package com.dorsarix.app.marketplace.wb.data

import com.dorsarix.app.marketplace.wb.data.api.dto.WbCardsListFilter
import com.dorsarix.app.marketplace.wb.data.api.dto.WbCardsListRequest
import com.dorsarix.app.marketplace.wb.data.api.dto.WbCardsListSettings
import com.dorsarix.app.marketplace.wb.data.api.dto.WbContentCardDto
import com.dorsarix.app.marketplace.wb.data.api.dto.WbContentCharacteristicDto

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Подтягивает данные карточки (название, артикул продавца, фото, тех. размер, цвет) через Content API.
 */
@Singleton
class WbProductCardResolver @Inject constructor(
    private val apiProvider: WbApiProvider,
    private val throttler: WbRequestThrottler,
) {

    suspend fun load(nmId: Long, chrtId: Long): WbProductCardInfo? {
        // Non-positive ids are rejected before any request is made.
        if (nmId <= 0L) return null
        // runCatching turns any exception from the throttler, provider or API call into a null
        // result.
        return runCatching {
            val response = throttler.run {
                apiProvider.getContentApi().getCardsList(
                    WbCardsListRequest(
                        WbCardsListSettings(
                            filter = WbCardsListFilter(nmId, 1),
                        ),
                    ),
                )
            }
            // Prefers the card with the exact nmId, then falls back to the first card returned,
            // and returns null when the list is empty.
            val card = response.cards.firstOrNull { it.nmId == nmId }
                ?: response.cards.firstOrNull()
                ?: return@runCatching null
            // When no size has this chrtId, techSize is an empty string rather than null.
            val sizeTech = card.sizes
                .firstOrNull { it.chrtId == chrtId }
                ?.techSize
                .orEmpty()
                .trim()
            WbProductCardInfo(
                title = card.title.orEmpty().trim(),
                vendorCode = card.vendorCode.orEmpty().trim(),
                photoUrl = bestPhotoUrl(card),
                techSize = sizeTech,
                color = resolveColorLabel(card),
            )
        }.getOrNull()
    }

    /** Подтягивает тех. размеры для первых 40 уникальных пар (nmId, chrtId). */
    suspend fun resolveTechSizes(pairs: List<Pair<Long, Long>>): Map<Pair<Long, Long>, String> {
        if (pairs.isEmpty()) return emptyMap()
        val result = LinkedHashMap<Pair<Long, Long>, String>()
        // Deduplicating before take(40) stops repeated pairs from using up the cap. Invalid pairs
        // are skipped but still count toward the 40.
        pairs.distinct()
            .take(40)
            .forEach { (nmId, chrtId) ->
                if (nmId <= 0L || chrtId <= 0L) return@forEach
                val info = load(nmId, chrtId)
                // Pairs whose card failed to load or has a blank size are left out of the map.
                if (info != null && info.techSize.isNotBlank()) {
                    result[nmId to chrtId] = info.techSize
                }
            }
        return result
    }

    /**
     * Works like resolveTechSizes, but keeps every card that loaded, even when its fields are
     * blank.
     */
    suspend fun resolveCardDetails(pairs: List<Pair<Long, Long>>): Map<Pair<Long, Long>, WbProductCardInfo> {
        if (pairs.isEmpty()) return emptyMap()
        val result = LinkedHashMap<Pair<Long, Long>, WbProductCardInfo>()
        pairs.distinct()
            .take(40)
            .forEach { (nmId, chrtId) ->
                if (nmId <= 0L || chrtId <= 0L) return@forEach
                val info = load(nmId, chrtId) ?: return@forEach
                result[nmId to chrtId] = info
            }
        return result
    }

    /**
     * For each photo, big wins over c246x328, and the first photo that has either is used.
     * mediaFiles is only consulted when that result is blank.
     */
    private fun bestPhotoUrl(card: WbContentCardDto): String =
        card.photos.firstNotNullOfOrNull { photo -> photo.big ?: photo.c246x328 }.orEmpty()
            .ifBlank {
                card.mediaFiles.firstNotNullOfOrNull { media -> media.big ?: media.c246x328 }.orEmpty()
            }

    /**
     * Explicit colors win. Otherwise the first matching characteristic with a non-blank value is
     * used, its values joined, e.g. ["red","blue"] gives "red, blue". If neither yields a label,
     * the result is "".
     */
    private fun resolveColorLabel(card: WbContentCardDto): String {
        card.colors.firstOrNull { it.isNotBlank() }?.let { return it.trim() }
        card.characteristics.filter { characteristic ->
            characteristic.isColorCharacteristic()
        }.forEach { characteristic ->
            val label = characteristic.value.joinToString(", ").trim()
            if (label.isNotBlank()) return label
        }
        return ""
    }

    private fun WbContentCharacteristicDto.isColorCharacteristic(): Boolean {
        val normalized = name.orEmpty().lowercase()
        // "цвет" is matched as a substring, but "color" only as the whole lowercased name, so
        // "main color" does not match.
        return normalized.contains("цвет") || normalized == "color"
    }
}
