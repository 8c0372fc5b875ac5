/*
 * Turns stored FBS posting rows into display data for the hub and assembly-batch screens: status
 * classification, counters, ordering, status text and colour, and product and marking details.
 * Most decisions rest on two predicates, isShipped and isAwaitingAssembly, which sortForHub,
 * statusLabel and statusColorRes check in that order. Product lists and scan barcodes are decoded
 * from JSON columns with a caller-supplied Moshi on each call, and empty or unreadable JSON
 * becomes an empty list. The marking helpers walk products and their marking units to pick the
 * unit that needs a code, read a stored code and build progress text.
 */
package com.dorsarix.app.marketplace.ozon.fbs

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonFbsMarkingUnitDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonFbsProductDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

object OzonFbsPostingDisplay {

    /**
     * Statuses still treated as active on the hub. Any other status makes isFullyDelivered true,
     * so that posting drops out of the counters and the sorted list.
     */
    private val HUB_STATUSES = setOf(
        "awaiting_packaging",
        "awaiting_registration",
        "awaiting_approve",
        "awaiting_deliver",
    )

    /**
     * The local flag counts a posting as shipped before its remote status reaches
     * awaiting_deliver.
     */
    fun isShipped(posting: OzonFbsPostingEntity): Boolean =
        posting.locallyShipped || posting.status == "awaiting_deliver"

    /** Сбор в Сканте — отдельно от «На отгрузке» Ozon. */
    fun isAwaitingAssembly(posting: OzonFbsPostingEntity): Boolean =
        posting.canShip && !isShipped(posting) &&
            posting.status == "awaiting_packaging"

    fun isInAssemblyBatch(posting: OzonFbsPostingEntity): Boolean =
        isAwaitingAssembly(posting)

    /** Введён хотя бы один код маркировки. */
    fun hasMarkingEntered(posting: OzonFbsPostingEntity): Boolean =
        posting.markingComplete || posting.markingFilled > 0

    /**
     * Returns (shipped, active) over postings with a hub status. For example, awaiting_packaging,
     * awaiting_deliver and delivered with no local flags give active 2 and done 1.
     */
    fun hubProgress(postings: List<OzonFbsPostingEntity>): Pair<Int, Int> {
        val active = postings.filter { !isFullyDelivered(it) }
        val done = active.count { isShipped(it) }
        return done to active.size
    }

    fun hubCounters(postings: List<OzonFbsPostingEntity>): String {
        val (done, total) = hubProgress(postings)
        return ResStr.s(R.string.ozon_fbs_hub_counters, done, total)
    }

    /**
     * hubProgress applies the same filter itself, so this returns the same pair as hubProgress.
     */
    fun batchProgress(postings: List<OzonFbsPostingEntity>): Pair<Int, Int> =
        hubProgress(postings.filter { !isFullyDelivered(it) })

    private fun isFullyDelivered(posting: OzonFbsPostingEntity): Boolean =
        posting.status !in HUB_STATUSES

    /**
     * Assembly work ranks first (0), other active postings next (1) and shipped ones last (2).
     * Within a rank, the most recently synced posting comes first.
     */
    fun sortForHub(postings: List<OzonFbsPostingEntity>): List<OzonFbsPostingEntity> =
        postings
            .filter { !isFullyDelivered(it) }
            .sortedWith(
                compareBy<OzonFbsPostingEntity> { p ->
                    when {
                        isAwaitingAssembly(p) -> 0
                        isShipped(p) -> 2
                        else -> 1
                    }
                }.thenByDescending { it.syncedAt },
            )

    /**
     * Shipped is checked first. Other postings fall back to the stored label, or to the raw status
     * code when that label is blank.
     */
    fun statusLabel(posting: OzonFbsPostingEntity): String =
        when {
            isShipped(posting) -> ResStr.s(R.string.ozon_fbs_status_assembled)
            isAwaitingAssembly(posting) ->
                ResStr.s(R.string.ozon_fbs_status_awaiting_assembly)
            else -> posting.statusLabel.ifBlank { posting.status }
        }

    /**
     * Only shipped postings get the assembled colour. Every other posting uses wb_status_new.
     */
    fun statusColorRes(posting: OzonFbsPostingEntity): Int =
        when {
            isShipped(posting) -> R.color.wb_status_assembled
            isAwaitingAssembly(posting) -> R.color.wb_status_new
            else -> R.color.wb_status_new
        }

    /**
     * The text falls back from the summary to the title, then to the em dash resource.
     */
    fun productLine(posting: OzonFbsPostingEntity): String {
        val raw = posting.productsSummary.ifBlank { posting.productTitle }
        return raw.ifBlank { ResStr.s(R.string.common_em_dash) }
    }

    fun batchHeaderLine(posting: OzonFbsPostingEntity): String = posting.postingNumber

    fun batchProductLine(posting: OzonFbsPostingEntity): String = productLine(posting)

    fun hasVariantLabel(raw: String?): Boolean = normalizeVariantLabel(raw).isNotBlank()

    /**
     * Trims the input. Null, empty or dash-like placeholder values become "", which makes
     * hasVariantLabel false.
     */
    fun normalizeVariantLabel(raw: String?): String {
        val s = raw?.trim().orEmpty()
        if (s.isEmpty() || isPlaceholderVariantLabel(s)) return ""
        return s
    }

    private val VARIANT_PLACEHOLDER_LABELS = setOf(
        "—", "-", "–", "―", "n/a", "N/A",
    )

    /**
     * Also compares with the localised em dash resource, which the literal set may not contain.
     */
    private fun isPlaceholderVariantLabel(value: String): Boolean =
        value in VARIANT_PLACEHOLDER_LABELS || value == ResStr.s(R.string.common_em_dash)

    data class ProductDetail(
        val name: String,
        val size: String,
        val color: String,
    )

    /** Детали первой позиции. */
    fun firstProductDetail(moshi: Moshi, posting: OzonFbsPostingEntity): ProductDetail {
        // The name comes from the first product's trimmed name, then the trimmed posting title,
        // then productLine. Size and colour are normalised so that placeholders become empty.
        val p = parseProducts(moshi, posting).firstOrNull()
        val name = p?.name?.trim().orEmpty().ifBlank { posting.productTitle.trim() }
        return ProductDetail(
            name = name.ifBlank { productLine(posting) },
            size = normalizeVariantLabel(p?.size),
            color = normalizeVariantLabel(p?.color),
        )
    }

    fun parseProducts(moshi: Moshi, posting: OzonFbsPostingEntity): List<DorsarixOzonFbsProductDto> {
        // Skips the adapter for blank or empty-array JSON.
        if (posting.productsJson.isBlank() || posting.productsJson == "[]") return emptyList()
        val type = Types.newParameterizedType(List::class.java, DorsarixOzonFbsProductDto::class.java)
        val adapter = moshi.adapter<List<DorsarixOzonFbsProductDto>>(type)
        // A parse exception or a JSON null both yield an empty list instead of failing.
        return runCatching { adapter.fromJson(posting.productsJson) }.getOrNull() ?: emptyList()
    }

    fun parseScanBarcodes(moshi: Moshi, posting: OzonFbsPostingEntity): List<String> {
        // Follows the same pattern as parseProducts: blank or unreadable JSON gives an empty list.
        if (posting.scanBarcodesJson.isBlank()) return emptyList()
        val type = Types.newParameterizedType(List::class.java, String::class.java)
        val adapter = moshi.adapter<List<String>>(type)
        return runCatching { adapter.fromJson(posting.scanBarcodesJson) }.getOrNull() ?: emptyList()
    }

    data class MarkingTarget(
        val sku: Long,
        val unitIndex: Int,
        val productName: String,
    )

    /** Следующая единица без кода (первая позиция, где код ещё не введён). */
    fun nextUnfilledMarkingTarget(
        moshi: Moshi,
        posting: OzonFbsPostingEntity,
    ): MarkingTarget? {
        /**
         * Returns the first unit, in product order, that belongs to a product requiring marking,
         * is not accepted and has no code.
         */
        val products = parseProducts(moshi, posting)
        for (product in products) {
            if (!product.requiresMarking) continue
            for (unit in product.markingUnits.orEmpty()) {
                if (unit.state == "accepted") continue
                if (!unit.code.isNullOrBlank()) continue
                return MarkingTarget(
                    sku = productSku(product),
                    unitIndex = unit.index,
                    productName = product.name ?: "",
                )
            }
        }
        /**
         * Reached when no such unit exists. This can still return null.
         */
        return defaultMarkingTarget(moshi, posting)
    }

    /**
     * Uses sku when it is positive, otherwise productId, otherwise 0.
     */
    fun productSku(product: DorsarixOzonFbsProductDto): Long =
        when {
            product.sku > 0L -> product.sku
            product.productId > 0L -> product.productId
            else -> 0L
        }

    /** Первая позиция, если все коды уже введены. */
    fun defaultMarkingTarget(
        moshi: Moshi,
        posting: OzonFbsPostingEntity,
    ): MarkingTarget? {
        // Returns null when there are no products or the first one has no positive id. Otherwise
        // it points at unit index 0.
        val product = parseProducts(moshi, posting).firstOrNull() ?: return null
        val sku = productSku(product)
        if (sku <= 0L) return null
        return MarkingTarget(
            sku = sku,
            unitIndex = 0,
            productName = product.name ?: "",
        )
    }

    /** Первый сохранённый код маркировки, кроме отклонённых. */
    fun storedMarkingCode(moshi: Moshi, posting: OzonFbsPostingEntity): String {
        // Skips blank codes and codes on units in the invalid state. Returns "" when none remain.
        for (product in parseProducts(moshi, posting)) {
            for (unit in product.markingUnits.orEmpty()) {
                val code = unit.code?.trim().orEmpty()
                if (code.isNotBlank() && unit.state != "invalid") return code
            }
        }
        return ""
    }

    /**
     * True when no product requires marking. Otherwise every unit must be accepted or hold a code,
     * or the posting's markingComplete flag decides.
     */
    fun allMarkingsFilled(moshi: Moshi, posting: OzonFbsPostingEntity): Boolean {
        val requiring = parseProducts(moshi, posting).filter { it.requiresMarking }
        if (requiring.isEmpty()) return true
        return requiring.all { p ->
            p.markingUnits.orEmpty().all { u ->
                u.state == "accepted" || !u.code.isNullOrBlank()
            }
        } || posting.markingComplete
    }

    fun markingProgressLabel(
        moshi: Moshi,
        posting: OzonFbsPostingEntity,
        target: MarkingTarget?,
    ): String {
        if (target == null) return ""
        // Matches the product by sku, falling back to posting-level counts. Adding 1 shows the
        // unit being entered, capped at total: filled 3 of 3 shows 3, not 4.
        val product = parseProducts(moshi, posting).firstOrNull { productSku(it) == target.sku }
        val total = product?.markingTotal ?: posting.markingTotal
        val filled = ((product?.markingFilled ?: posting.markingFilled) + 1).coerceAtMost(total)
        return ResStr.s(
            R.string.ozon_fbs_marking_progress,
            filled,
            total,
            target.productName,
        )
    }

    /**
     * Falls back from the label to the state, or "" when both are missing.
     */
    fun unitLabel(unit: DorsarixOzonFbsMarkingUnitDto): String =
        unit.label.orEmpty().ifBlank { unit.state.orEmpty() }
}
