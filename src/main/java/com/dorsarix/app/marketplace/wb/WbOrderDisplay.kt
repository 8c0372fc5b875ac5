/*
 * Derives labels, colors and progress counts for marketplace orders from a stored order entity.
 * Assembly state comes from a local flag or from remote signals such as supplier status, marking
 * status and an attached SGTIN. isAssembled then drives status labels, colors, batch progress and
 * hub counters. Batch membership depends only on a non-blank sticker number, and empty text parts
 * fall back to an em dash resource.
 */
package com.dorsarix.app.marketplace.wb

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.domain.ChestnyZnakCodeNormalizer

object WbOrderDisplay {

    /** Собран локально или по данным заказа (статус / SGTIN). */
    fun isAssembled(order: WbOrderEntity): Boolean =
        order.locallyAssembled || isRemotelyAssembled(order)

    /**
     * Returns true on the first remote signal that matches. The final check counts an attached
     * SGTIN as assembled when needsSgtin, given the meta lists parsed from the CSV fields, reports
     * that none is needed.
     */
    fun isRemotelyAssembled(order: WbOrderEntity): Boolean {
        if (order.supplierStatus == "complete") return true
        if (order.markingMetaStatus == "validated") return true
        if (order.sgtinAttached && order.scannedMarkingRaw.isNotBlank()) return true
        if (order.sgtinAttached && order.markingMetaStatus == "sent") return true
        val requiredMeta = ChestnyZnakCodeNormalizer.parseMetaCsv(order.requiredMetaJson)
        val optionalMeta = ChestnyZnakCodeNormalizer.parseMetaCsv(order.optionalMetaJson)
        if (!ChestnyZnakCodeNormalizer.needsSgtin(requiredMeta, optionalMeta) && order.sgtinAttached) {
            return true
        }
        return false
    }

    fun mergeLocalAssemblyFlag(order: WbOrderEntity): WbOrderEntity {
        if (order.locallyAssembled) return order
        // Copies a remotely assembled state into the local flag. Orders that are already local or
        // not assembled are returned unchanged.
        if (isRemotelyAssembled(order)) return order.copy(locallyAssembled = true)
        return order
    }

    /** В сборку входят только заказы с номером стикера. */
    fun hasStickerNumber(order: WbOrderEntity): Boolean =
        order.stickerNumber.isNotBlank()

    fun isInAssemblyBatch(order: WbOrderEntity): Boolean = hasStickerNumber(order)

    /**
     * Both counts cover only stickered orders; for example, three stickered orders with one
     * assembled give 1 to 3.
     */
    fun batchProgress(orders: List<WbOrderEntity>): Pair<Int, Int> {
        val total = orders.count { isInAssemblyBatch(it) }
        val done = orders.count { isInAssemblyBatch(it) && isAssembled(it) }
        return done to total
    }

    /** Только ID заказа. */
    fun orderIdOnly(order: WbOrderEntity): String = order.id.toString()

    /** Номер стикера без пробелов по краям. */
    fun stickerPartOnly(order: WbOrderEntity): String = order.stickerNumber.trim()

    fun stickerPartDisplay(order: WbOrderEntity): String =
        stickerPartOnly(order).ifBlank { ResStr.s(R.string.common_em_dash) }

    /** ID + номер стикера. */
    fun orderIdLine(order: WbOrderEntity): String =
        "${order.id} ${stickerPartDisplay(order)}"

    /**
     * Цвет из карточки или из заказа, если цвет карточки пустой.
     * Пустая строка — цвет неизвестен.
     */
    fun colorLabel(order: WbOrderEntity, cardColor: String = ""): String =
        cardColor.ifBlank { order.colorCode }.trim()

    fun productLine(order: WbOrderEntity): String {
        val article = order.article.ifBlank { "" }
        val size = order.productSize.ifBlank { "" }
        // Blank parts are dropped before joining, so a single part shows without a separator, and
        // two blank parts give the em dash.
        return listOf(article, size)
            .filter { it.isNotBlank() }
            .joinToString(" • ")
            .ifBlank { ResStr.s(R.string.common_em_dash) }
    }

    /**
     * Assembled takes precedence over supplier status, and unknown statuses are shown as their raw
     * text.
     */
    fun statusLabel(order: WbOrderEntity): String = when {
        isAssembled(order) -> ResStr.s(R.string.wb_status_assembled)
        order.supplierStatus == "new" -> ResStr.s(R.string.wb_status_new_label)
        order.supplierStatus == "confirm" ->
            ResStr.s(R.string.wb_status_in_progress)
        else -> order.supplierStatus
    }

    /**
     * Any order that is not assembled gets the new-status color.
     */
    fun statusColorRes(order: WbOrderEntity): Int = when {
        isAssembled(order) -> R.color.wb_status_assembled
        order.supplierStatus == "new" -> R.color.wb_status_new
        else -> R.color.wb_status_new
    }

    /**
     * This test is wider than the assembly test; for example, a "scanned" marking status counts
     * here but not in isRemotelyAssembled.
     */
    fun hasKizEntered(order: WbOrderEntity): Boolean =
        order.sgtinAttached ||
            order.markingMetaStatus == "validated" ||
            order.markingMetaStatus == "sent" ||
            order.markingMetaStatus == "scanned" ||
            order.scannedMarkingRaw.isNotBlank()

    /**
     * waiting covers new, unassembled orders across the whole list. Without a supplyId, done and
     * total cover only stickered orders; with one, every order passed in counts.
     */
    fun hubCounters(orders: List<WbOrderEntity>, supplyId: String? = null): String {
        val waiting = orders.count { it.supplierStatus == "new" && !isAssembled(it) }
        val scopeOrders = if (supplyId.isNullOrBlank()) {
            orders.filter(::isInAssemblyBatch)
        } else {
            orders
        }
        val total = scopeOrders.size
        val done = scopeOrders.count { isAssembled(it) }
        return ResStr.s(R.string.wb_hub_counters, waiting, done, total)
    }

    fun batchHeaderLine(order: WbOrderEntity): String = orderIdLine(order)

    fun batchProductLine(order: WbOrderEntity): String = productLine(order)

    /**
     * Unlike isAssembled, this reads only the local flag. An attached SGTIN wins over raw scanned
     * text, and an empty list gives an empty string.
     */
    fun assemblyAndMarkingLine(order: WbOrderEntity): String =
        buildList {
            if (order.locallyAssembled) add(ResStr.s(R.string.wb_status_assembled))
            when {
                order.sgtinAttached -> add(ResStr.s(R.string.wb_kiz_check))
                order.scannedMarkingRaw.isNotBlank() -> add(ResStr.s(R.string.wb_kiz_entered))
            }
        }.joinToString(" • ")
}
