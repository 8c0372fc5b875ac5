/*
 * Applies assembly actions to a snapshot of an Ozon supply detail. Each public apply function
 * validates the request and returns a new response built with copy, holding new boxes, a
 * syncRevision raised by one and stats from recalcStats. Failures are reported as
 * IllegalArgumentException with a localized message. Box numbers are 1-based, and currentBox is
 * always read coerced to at least 1. With plannedCargoes the box list is fixed and the current box
 * label must be scanned before packing; otherwise boxes are padded on demand through
 * normalizeBoxes.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.ui.OzonBoxDisplay
import com.dorsarix.app.marketplace.ozon.ui.OzonScanValidator
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonAssemblyDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxItemDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBundleItemDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonStatsDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyDetailResponse

/**
 * Локальная сборка поставки Ozon: раскладка товаров и кодов маркировки по коробам.
 */
object OzonLocalAssemblyEngine {

    /**
     * Returns the 1-based position of the first box whose cargo id or label suffix matches the
     * scanned code, or null when none does. For each box the cargo id is tried first, by
     * normalized form or by its digits alone, then the label. A label is the explicit labelSuffix
     * or one derived from the cargo id. The last label rule accepts a scan of at least 4 digits
     * that ends the cargo digits. For example, scan "6789" against cargo digits "123456789"
     * matches, but only for a box whose label is not empty.
     */
    fun matchPlannedBoxNumber(code: String, boxes: List<DorsarixOzonBoxDto>): Int? {
        val normalized = OzonScanValidator.normalizeCode(code)
        val digits = code.filter { it.isDigit() }
        // Without this guard an empty scan could equal an empty normalized label and select a box.
        if (normalized.isEmpty() && digits.isEmpty()) return null
        for (index in boxes.indices) {
            val box = boxes[index]
            val cargoId = box.cargoId?.trim().orEmpty()
            val label = box.labelSuffix?.trim().orEmpty().ifEmpty {
                OzonBoxDisplay.labelSuffix(cargoId)
            }
            val normalizedCargo = OzonScanValidator.normalizeCode(cargoId)
            val cargoDigits = cargoId.filter { it.isDigit() }
            // The non-empty check keeps a box with a blank cargo id from matching through empty
            // strings.
            if (normalizedCargo.isNotEmpty() &&
                (normalized == normalizedCargo || (digits.isNotEmpty() && digits == cargoDigits))
            ) {
                return index + 1
            }
            if (label.isEmpty()) continue
            val normalizedLabel = OzonScanValidator.normalizeCode(label)
            val labelDigits = label.filter { it.isDigit() }
            if (normalized == normalizedLabel ||
                (digits.isNotEmpty() && digits == labelDigits) ||
                (digits.length >= 4 && cargoDigits.endsWith(digits))
            ) {
                return index + 1
            }
        }
        return null
    }

    /**
     * Acts as the gate for packing. With no assembly or in free mode it always passes. In planned
     * mode the current box must exist and carry labelConfirmed == true, so a missing box counts as
     * unconfirmed.
     */
    fun isCurrentBoxLabelConfirmed(assembly: DorsarixOzonAssemblyDto?): Boolean {
        if (assembly == null || !assembly.plannedCargoes) return true
        val boxNumber = assembly.currentBox.coerceAtLeast(1)
        return assembly.boxes?.getOrNull(boxNumber - 1)?.labelConfirmed == true
    }

    /**
     * Marks the box found by the scan as confirmed and makes it current, even when it differs from
     * the previous current box. Item contents are untouched, and stats are recomputed only to stay
     * consistent with the returned boxes.
     */
    fun applyBoxLabelScan(
        detail: DorsarixOzonSupplyDetailResponse,
        code: String,
    ): DorsarixOzonSupplyDetailResponse {
        val assembly = detail.assembly ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_assembly_not_started))
        val boxes = assembly.boxes.orEmpty()
        val boxNumber =
            matchPlannedBoxNumber(code, boxes)
                ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_box_label_not_recognized))
        val index = boxNumber - 1
        val updated = boxes.toMutableList()
        val box = updated.getOrNull(index) ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_box_not_found))
        updated[index] = box.copy(labelConfirmed = true)
        val nextAssembly =
            assembly.copy(
                currentBox = boxNumber,
                currentBoxLabel = boxTitleFor(boxNumber, updated[index]),
                boxes = updated,
                syncRevision = assembly.syncRevision + 1,
            )
        return detail.copy(assembly = nextAssembly, stats = recalcStats(updated, detail.bundleItems))
    }

    /**
     * Puts one unit of the barcode's bundle item into the current box. Checks run in this order:
     * item in supply, assembly started, label confirmed in planned mode, units left, then marking
     * format and uniqueness. Example: quantity 3 with 3 units already spread over all boxes throws
     * "all distributed"; with 2 placed the unit is accepted.
     */
    fun applyPack(
        detail: DorsarixOzonSupplyDetailResponse,
        barcode: String,
        marking: String?,
    ): DorsarixOzonSupplyDetailResponse {
        val item =
            OzonScanValidator.matchBundleItem(barcode, detail.bundleItems)
                ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_item_not_in_supply))
        val assembly = detail.assembly ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_assembly_not_started_create_cargo))
        if (assembly.plannedCargoes && !isCurrentBoxLabelConfirmed(assembly)) {
            val boxNumber = assembly.currentBox.coerceAtLeast(1)
            // This placeholder box is used only to build the title for the error message when the
            // list is shorter than currentBox.
            val box = assembly.boxes?.getOrNull(boxNumber - 1) ?: DorsarixOzonBoxDto(cargoId = "box-$boxNumber")
            throw IllegalArgumentException(
                ResStr.s(R.string.ozon_scan_box_label_first, boxTitleFor(boxNumber, box)),
            )
        }
        // In planned mode the label check above has already rejected a currentBox with no box, so
        // the target lookup below stays in range. In free mode the list is padded to reach it.
        val boxNumber = assembly.currentBox.coerceAtLeast(1)
        val boxes =
            if (assembly.plannedCargoes) {
                assembly.boxes.orEmpty()
            } else {
                normalizeBoxes(assembly.boxes.orEmpty(), boxNumber)
            }
        val totalPlaced = totalScannedForItem(boxes, item.key)
        if (totalPlaced >= item.quantity) throw IllegalArgumentException(ResStr.s(R.string.ozon_all_items_distributed))

        val explicitMarking = marking?.trim().orEmpty()
        // An explicit code wins. Otherwise, for items that require marking, the first accepted
        // code not yet placed in any box is taken; an empty result packs the unit without a code.
        val markingCode = resolveMarkingCode(item, boxes, explicitMarking)
        if (markingCode.isNotEmpty()) {
            if (!OzonScanValidator.isAcceptedMarking(markingCode)) {
                throw IllegalArgumentException(ResStr.s(R.string.ozon_marking_datamatrix_only))
            }
            if (containsMarking(boxes, markingCode)) {
                throw IllegalArgumentException(ResStr.s(R.string.ozon_marking_already_scanned))
            }
        }

        // Once a code is present it also makes the row count needed codes, even for an item whose
        // requiresMarking is false.
        val markingAccepted = markingCode.isNotEmpty() && OzonScanValidator.isAcceptedMarking(markingCode)
        val requiresMarking = item.requiresMarking || markingAccepted
        val boxIndex = boxNumber - 1
        val updatedBoxes = boxes.toMutableList()
        val targetBox = updatedBoxes[boxIndex]
        val items = (targetBox.items ?: emptyList()).toMutableList()
        // A box keeps at most one row per item key here, so repeated scans add to that row's
        // quantity.
        val existingIndex = items.indexOfFirst { it.itemKey == item.key }
        if (existingIndex >= 0) {
            val row = items[existingIndex]
            val nextQty = row.quantity + 1
            val nextMarkings = row.markings.orEmpty().toMutableList()
            if (markingAccepted) nextMarkings.add(markingCode)
            items[existingIndex] =
                row.copy(
                    quantity = nextQty,
                    markings = nextMarkings,
                    markingsNeeded = if (requiresMarking) nextQty else row.markingsNeeded,
                )
        } else {
            items.add(
                DorsarixOzonBoxItemDto(
                    itemKey = item.key,
                    offerId = item.offerId,
                    barcode = item.barcode,
                    name = item.name,
                    quantity = 1,
                    markings = if (markingAccepted) listOf(markingCode) else emptyList(),
                    markingsNeeded = if (requiresMarking) 1 else 0,
                ),
            )
        }
        updatedBoxes[boxIndex] = targetBox.copy(items = items)
        return withAssembly(detail, assembly, updatedBoxes)
    }

    /**
     * Makes the given box current; numbers below 1 select box 1. In planned mode its
     * labelConfirmed is reset, so the label must be scanned again before packing into it. In free
     * mode the list is padded first, so selecting 5 with 2 boxes adds empty box-3 to box-5.
     */
    fun applySelectBox(
        detail: DorsarixOzonSupplyDetailResponse,
        boxNumber: Int,
    ): DorsarixOzonSupplyDetailResponse {
        val assembly = detail.assembly ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_assembly_not_started))
        val normalized = boxNumber.coerceAtLeast(1)
        val boxes =
            if (assembly.plannedCargoes) {
                assembly.boxes.orEmpty()
            } else {
                normalizeBoxes(assembly.boxes.orEmpty(), normalized)
            }
        // Only planned mode can fail here, because the padding in free mode always reaches the
        // requested number.
        if (normalized > boxes.size) throw IllegalArgumentException(ResStr.s(R.string.ozon_box_not_found))
        val updated = boxes.toMutableList()
        val index = normalized - 1
        if (assembly.plannedCargoes) {
            updated[index] = updated[index].copy(labelConfirmed = false)
        }
        val nextAssembly =
            assembly.copy(
                currentBox = normalized,
                currentBoxLabel = boxTitleFor(normalized, updated[index]),
                boxes = updated,
                syncRevision = assembly.syncRevision + 1,
            )
        return detail.copy(assembly = nextAssembly, stats = recalcStats(updated, detail.bundleItems))
    }

    /**
     * Advances to the following box. In planned mode no box is created; the move fails at the last
     * box, and the new current box must have its label confirmed again. In free mode the limit is
     * 40 boxes. Example: current 3 with 3 boxes gives current 4 and appends box-4, while current
     * 40 throws.
     */
    fun applyAddBox(detail: DorsarixOzonSupplyDetailResponse): DorsarixOzonSupplyDetailResponse {
        val assembly = detail.assembly ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_assembly_not_started))
        // The next box is current + 1.
        val currentNumber = assembly.currentBox.coerceAtLeast(1)
        val boxes = assembly.boxes.orEmpty()
        val next =
            if (assembly.plannedCargoes) {
                if (currentNumber >= boxes.size) throw IllegalArgumentException(ResStr.s(R.string.ozon_last_box_finish))
                currentNumber + 1
            } else {
                if (currentNumber + 1 > 40) throw IllegalArgumentException(ResStr.s(R.string.ozon_max_boxes))
                currentNumber + 1
            }
        val updatedBoxes =
            if (assembly.plannedCargoes) {
                boxes.mapIndexed { i, box ->
                    if (i == next - 1) box.copy(labelConfirmed = false) else box
                }
            } else {
                normalizeBoxes(boxes, next)
            }
        val nextAssembly =
            assembly.copy(
                currentBox = next,
                currentBoxLabel = updatedBoxes.getOrNull(next - 1)?.let { boxTitleFor(next, it) } ?: ResStr.s(R.string.ozon_box_compact, next),
                boxes = updatedBoxes,
                syncRevision = assembly.syncRevision + 1,
            )
        return detail.copy(assembly = nextAssembly, stats = recalcStats(updatedBoxes, detail.bundleItems))
    }

    /**
     * Passes the arguments to OzonBoxDisplay.listTitle in its own order, box first.
     */
    private fun boxTitleFor(boxNumber: Int, box: DorsarixOzonBoxDto): String =
        OzonBoxDisplay.listTitle(box, boxNumber)

    /**
     * Empties one box without changing the current box, so its units count as undistributed again
     * and can be re-packed. Unlike select, an out-of-range number throws instead of padding. In
     * planned mode the box's label must be confirmed again.
     */
    fun applyClearBox(
        detail: DorsarixOzonSupplyDetailResponse,
        boxNumber: Int,
    ): DorsarixOzonSupplyDetailResponse {
        val assembly = detail.assembly ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_assembly_not_started))
        val normalized = boxNumber.coerceAtLeast(1)
        val boxes = assembly.boxes.orEmpty().toMutableList()
        if (normalized > boxes.size) throw IllegalArgumentException(ResStr.s(R.string.ozon_box_not_found))
        val index = normalized - 1
        val box = boxes[index]
        boxes[index] =
            box.copy(
                items = emptyList(),
                labelConfirmed = if (assembly.plannedCargoes) false else box.labelConfirmed,
            )
        val nextAssembly = assembly.copy(boxes = boxes, syncRevision = assembly.syncRevision + 1)
        return detail.copy(assembly = nextAssembly, stats = recalcStats(boxes, detail.bundleItems))
    }

    /**
     * Removes a box by position, so later boxes shift down one number; the last remaining box
     * cannot be deleted. currentBox is remapped to keep pointing at the same box where possible.
     * Example: 5 boxes with current 4, deleting 2 gives current 3; deleting current 3 gives
     * current 2.
     */
    fun applyDeleteBox(
        detail: DorsarixOzonSupplyDetailResponse,
        boxNumber: Int,
    ): DorsarixOzonSupplyDetailResponse {
        val assembly = detail.assembly ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_assembly_not_started))
        val boxes = assembly.boxes.orEmpty().toMutableList()
        if (boxes.size <= 1) throw IllegalArgumentException(ResStr.s(R.string.ozon_cannot_delete_only_box))
        val normalized = boxNumber.coerceAtLeast(1)
        val index = normalized - 1
        if (index < 0 || index >= boxes.size) throw IllegalArgumentException(ResStr.s(R.string.ozon_box_not_found))
        boxes.removeAt(index)
        val current = assembly.currentBox.coerceAtLeast(1)
        val nextCurrent =
            when {
                // Handles a currentBox that was already past the end, clamping it to the new last
                // box.
                current > boxes.size -> boxes.size.coerceAtLeast(1)
                current > normalized -> current - 1
                // When the current box itself is deleted, index equals the previous box's number.
                // Deleting box 1 falls back to the new first box.
                current == normalized -> index.coerceAtLeast(1).coerceAtMost(boxes.size)
                else -> current
            }
        val nextAssembly =
            assembly.copy(
                currentBox = nextCurrent,
                currentBoxLabel = boxes.getOrNull(nextCurrent - 1)?.let { boxTitleFor(nextCurrent, it) } ?: ResStr.s(R.string.ozon_box_compact, nextCurrent),
                boxes = boxes,
                syncRevision = assembly.syncRevision + 1,
            )
        return detail.copy(assembly = nextAssembly, stats = recalcStats(boxes, detail.bundleItems))
    }

    /**
     * Takes one unit of the keyed item out of the current box only. A row with quantity 1 or less
     * is dropped entirely; otherwise quantity and markingsNeeded fall by one and the most recently
     * added code is discarded. The list is padded to currentBox here in both modes.
     */
    fun applyRemoveItem(
        detail: DorsarixOzonSupplyDetailResponse,
        itemKey: String,
    ): DorsarixOzonSupplyDetailResponse {
        val assembly = detail.assembly ?: throw IllegalArgumentException(ResStr.s(R.string.ozon_assembly_not_started))
        val key = itemKey.trim()
        if (key.isEmpty()) throw IllegalArgumentException(ResStr.s(R.string.ozon_position_not_specified))
        val boxNumber = assembly.currentBox.coerceAtLeast(1)
        val boxes = normalizeBoxes(assembly.boxes.orEmpty(), boxNumber).toMutableList()
        val boxIndex = boxNumber - 1
        val items = (boxes[boxIndex].items ?: emptyList()).toMutableList()
        val rowIndex = items.indexOfFirst { it.itemKey == key }
        if (rowIndex < 0) throw IllegalArgumentException(ResStr.s(R.string.ozon_position_not_in_box))
        val item = items[rowIndex]
        if (item.quantity <= 1) {
            items.removeAt(rowIndex)
        } else {
            val markings = item.markings.orEmpty().toMutableList()
            if (markings.isNotEmpty()) markings.removeAt(markings.lastIndex)
            items[rowIndex] =
                item.copy(
                    quantity = item.quantity - 1,
                    markings = markings,
                    markingsNeeded = (item.markingsNeeded - 1).coerceAtLeast(0),
                )
        }
        boxes[boxIndex] = boxes[boxIndex].copy(items = items)
        return withAssembly(detail, assembly, boxes)
    }

    /**
     * currentBox and currentBoxLabel are left as they are. Only the boxes, the revision and the stats
     * change.
     */
    private fun withAssembly(
        detail: DorsarixOzonSupplyDetailResponse,
        assembly: DorsarixOzonAssemblyDto,
        boxes: List<DorsarixOzonBoxDto>,
    ): DorsarixOzonSupplyDetailResponse {
        val nextAssembly =
            assembly.copy(
                boxes = boxes,
                syncRevision = assembly.syncRevision + 1,
            )
        return detail.copy(
            assembly = nextAssembly,
            stats = recalcStats(boxes, detail.bundleItems),
        )
    }

    /**
     * Appends empty boxes with ids "box-N", where N is the new 1-based position, until the list
     * holds currentBox entries; it never shrinks. Example: 1 box and currentBox 3 adds box-2 and
     * box-3.
     */
    private fun normalizeBoxes(
        boxes: List<DorsarixOzonBoxDto>,
        currentBox: Int,
    ): MutableList<DorsarixOzonBoxDto> {
        val result = boxes.toMutableList()
        while (result.size < currentBox) {
            result.add(
                DorsarixOzonBoxDto(
                    cargoId = "box-${result.size + 1}",
                    items = emptyList(),
                ),
            )
        }
        return result
    }

    /**
     * Sums quantities of every row with this key across all boxes, so a key split over several
     * rows or boxes is counted in full.
     */
    private fun totalScannedForItem(
        boxes: List<DorsarixOzonBoxDto>,
        itemKey: String,
    ): Int =
        boxes.sumOf { box ->
            (box.items ?: emptyList()).filter { it.itemKey == itemKey }.sumOf { it.quantity }
        }

    /**
     * Один контрольный код = строго один физический экземпляр.
     * Убираем дубли кодов между картонками и лишние коды сверх quantity.
     */
    fun sanitizeForSync(detail: DorsarixOzonSupplyDetailResponse): DorsarixOzonSupplyDetailResponse {
        // Returns the detail unchanged when there is no assembly. Otherwise it walks boxes in
        // order with one shared seenCodes set, so the first occurrence of a normalized code keeps
        // it and later ones lose it. Rows with quantity below 1 are dropped.
        val assembly = detail.assembly ?: return detail
        val itemsByKey = detail.bundleItems.associateBy { it.key }
        val seenCodes = mutableSetOf<String>()
        val boxes =
            assembly.boxes.orEmpty().map { box ->
                val items =
                    (box.items ?: emptyList()).mapNotNull { item ->
                        val qty = item.quantity.coerceAtLeast(0)
                        if (qty < 1) return@mapNotNull null
                        val master = itemsByKey[item.itemKey.orEmpty()]
                        // The list steps are eager. A code cut off by take(qty) is therefore still
                        // added to seenCodes and removed from later boxes as well. Example:
                        // quantity 2 with codes A, A, B, C keeps A and B, while C is recorded and
                        // dropped.
                        val uniqueMarkings =
                            item.markings.orEmpty()
                                .map { it.trim() }
                                .filter { it.isNotEmpty() }
                                .distinct()
                                .mapNotNull { raw ->
                                    val norm = OzonScanValidator.normalizeCode(raw)
                                    if (norm.isEmpty() || seenCodes.contains(norm)) return@mapNotNull null
                                    seenCodes.add(norm)
                                    raw
                                }
                                .take(qty)
                        val requires = master?.requiresMarking == true
                        item.copy(
                            quantity = qty,
                            markings = uniqueMarkings,
                            markingsNeeded =
                                when {
                                    // markingsNeeded becomes the full quantity when the bundle
                                    // item requires marking. Otherwise it is the count of kept
                                    // codes, or else the old value capped at the quantity.
                                    requires -> qty
                                    uniqueMarkings.isNotEmpty() -> uniqueMarkings.size
                                    else -> item.markingsNeeded.coerceAtMost(qty)
                                },
                        )
                    }
                box.copy(items = items)
            }
        // Unlike the apply functions, this leaves syncRevision, currentBox and the label as they
        // were.
        val nextAssembly = assembly.copy(boxes = boxes)
        return detail.copy(
            assembly = nextAssembly,
            stats = recalcStats(boxes, detail.bundleItems),
        )
    }

    /**
     * Searches every box for the code, comparing OzonScanValidator.normalizeCode forms. A code
     * whose normalized form is empty never counts as present.
     */
    private fun containsMarking(
        boxes: List<DorsarixOzonBoxDto>,
        markingCode: String,
    ): Boolean {
        val target = OzonScanValidator.normalizeCode(markingCode)
        if (target.isEmpty()) return false
        for (box in boxes) {
            for (item in box.items.orEmpty()) {
                for (marking in item.markings.orEmpty()) {
                    if (OzonScanValidator.normalizeCode(marking) == target) return true
                }
            }
        }
        return false
    }

    /**
     * An explicit code is returned as given; validation happens in the caller. Otherwise the
     * markingUnits are scanned in list order for the first unit in state "accepted" whose trimmed
     * code is not already in a box.
     */
    private fun resolveMarkingCode(
        item: DorsarixOzonBundleItemDto,
        boxes: List<DorsarixOzonBoxDto>,
        explicitMarking: String,
    ): String {
        if (explicitMarking.isNotEmpty()) return explicitMarking
        if (!item.requiresMarking) return ""
        for (unit in item.markingUnits) {
            val code = unit.code?.trim().orEmpty()
            if (unit.state != "accepted" || code.isEmpty()) continue
            if (!containsMarking(boxes, code)) return code
        }
        return ""
    }

    /** Есть ли у позиции принятый код маркировки, ещё не разложенный по коробам. */
    fun canAutoAssignMarking(
        item: DorsarixOzonBundleItemDto,
        boxes: List<DorsarixOzonBoxDto>,
    ): Boolean =
        item.requiresMarking && resolveMarkingCode(item, boxes, "").isNotEmpty()

    /**
     * Derives progress from boxes and bundle items alone. boxes counts only boxes holding rows;
     * itemsTotal sums bundle quantities; itemsDistributed sums placed units per bundle key, so
     * rows with unknown keys are ignored. Example: quantities 2 and 3 with 2 and 1 placed give 3
     * of 5, incomplete.
     */
    fun recalcStats(
        boxes: List<DorsarixOzonBoxDto>,
        bundleItems: List<DorsarixOzonBundleItemDto>,
    ): DorsarixOzonStatsDto {
        val nonEmptyBoxes = boxes.count { (it.items ?: emptyList()).isNotEmpty() }
        var totalItems = 0
        var placedItems = 0
        for (item in bundleItems) {
            val qty = item.quantity
            totalItems += qty
            placedItems += totalScannedForItem(boxes, item.key)
        }
        // The positive total is required so a supply with no items is never reported as complete;
        // over-placed units still count toward completion.
        val allPacked = totalItems > 0 && placedItems >= totalItems
        return DorsarixOzonStatsDto(
            boxes = nonEmptyBoxes,
            itemsTotal = totalItems,
            itemsDistributed = placedItems,
            progressLabel = ResStr.s(R.string.ozon_progress_collected, placedItems, totalItems),
            complete = allPacked,
        )
    }
}
