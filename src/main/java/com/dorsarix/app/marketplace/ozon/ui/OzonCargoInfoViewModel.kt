/*
 * Builds a read-only list of styled text lines describing one supply order. load refreshes and
 * schedules sync through the repository, then fetches the supply. It turns the supply fields, the
 * per-order sync entry, bundle items and box contents into OzonCargoInfoLine rows, in fixed
 * sections separated by blank lines. bundleItemLine formats bundle entries, while appendBoxLines
 * and appendItemLines fill the box section. The finished list and progress text replace the state
 * in one assignment; a failed fetch replaces it with an error message only.
 */
package com.dorsarix.app.marketplace.ozon.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.marketplace.ozon.data.OzonRepository
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBoxItemDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonBundleItemDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Each load call launches its own coroutine, and each of those coroutines overwrites the whole
 * state, so after overlapping calls the one that finishes last wins.
 */
class OzonCargoInfoViewModel @Inject constructor(
    private val repository: OzonRepository,
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; observers get the read-only view below.
     */
    private val _state = MutableStateFlow(OzonCargoInfoUiState())
    val state: StateFlow<OzonCargoInfoUiState> = _state.asStateFlow()

    fun load(supplyOrderId: Long) {
        viewModelScope.launch {
            repository.refreshSyncSnapshot(supplyOrderId)
            repository.scheduleSync(supplyOrderId)
            // Only getSupply is wrapped, so only its exception reaches onFailure. syncState is
            // read inside onSuccess, after refreshSyncSnapshot and scheduleSync have returned.
            runCatching { repository.getSupply(supplyOrderId, false) }
                .onSuccess { response ->
                    val sync = repository.syncState().value[supplyOrderId]
                    val assembly = response.assembly
                    val lines = mutableListOf<OzonCargoInfoLine>()

                    lines.add(
                        OzonCargoInfoLine(
                            ResStr.s(R.string.ozon_info_supply_header),
                            OzonCargoInfoLine.Style.HEADER,
                        ),
                    )
                    // A null or blank order number falls back to a text built from supplyOrderId.
                    // For example, orderNumber "" for order 42 shows the fallback formatted with
                    // 42.
                    lines.add(
                        OzonCargoInfoLine(
                            ResStr.s(
                                R.string.ozon_order_number,
                                response.orderNumber?.takeIf { it.isNotBlank() }
                                    ?: ResStr.s(R.string.ozon_order_no_fallback, supplyOrderId),
                            ),
                        ),
                    )
                    lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_supply_id, supplyOrderId)))
                    response.statusLabel?.takeIf { it.isNotBlank() }?.let {
                        lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_status, it)))
                    }

                    lines.addBlank()
                    lines.add(
                        OzonCargoInfoLine(
                            ResStr.s(R.string.ozon_data_upload),
                            OzonCargoInfoLine.Style.SECTION,
                        ),
                    )
                    // The first matching branch wins. So isSyncing true together with a lastError
                    // still gives SYNC_WARN, an error outranks pending items, and a null sync
                    // gives SYNC_OK.
                    val syncStyle = when {
                        sync?.isSyncing == true -> OzonCargoInfoLine.Style.SYNC_WARN
                        sync?.lastError != null -> OzonCargoInfoLine.Style.SYNC_ERROR
                        (sync?.pendingCount ?: 0) > 0 -> OzonCargoInfoLine.Style.SYNC_WARN
                        else -> OzonCargoInfoLine.Style.SYNC_OK
                    }
                    lines.add(
                        OzonCargoInfoLine(
                            sync?.statusLabel ?: ResStr.s(R.string.ozon_sync_synchronized),
                            syncStyle,
                        ),
                    )
                    // Pending count is zero when there is no sync entry, which sends control to
                    // the else branch below.
                    val pending = sync?.pendingCount ?: 0
                    if (pending > 0) {
                        lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_pending_upload, pending)))
                        sync?.lastError?.takeIf { it.isNotBlank() }?.let {
                            lines.add(
                                OzonCargoInfoLine(
                                    ResStr.s(R.string.ozon_sync_error, it),
                                    OzonCargoInfoLine.Style.SYNC_ERROR,
                                ),
                            )
                        }
                        // At most five queued items are listed, numbered from 1 and indented by
                        // two spaces. An item with an error gets an em dash and the message
                        // appended.
                        sync?.queuePreview.orEmpty().take(5).forEachIndexed { index, item ->
                            val errorSuffix = item.error?.let { ResStr.s(R.string.common_em_dash) + " $it" }.orEmpty()
                            lines.add(
                                OzonCargoInfoLine(
                                    "  ${index + 1}. ${item.label}$errorSuffix",
                                ),
                            )
                        }
                        // The remainder beyond the five shown: 8 queued items show 5 lines plus a
                        // "more" line with 3. With 5 or fewer, extra is zero or negative and
                        // nothing is added.
                        val extra = (sync?.queuePreview?.size ?: 0) - 5
                        if (extra > 0) {
                            lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_more_items, extra)))
                        }
                    } else {
                        // With nothing pending, a non-null lastError is still shown, indented and
                        // styled as an error, but without the pending-error wrapper text used
                        // above.
                        sync?.lastError?.let {
                            lines.add(OzonCargoInfoLine("  $it", OzonCargoInfoLine.Style.SYNC_ERROR))
                        }
                    }

                    lines.addBlank()
                    // A null or blank default supply id adds no line.
                    response.defaultSupplyId?.takeIf { it.isNotBlank() }?.let {
                        lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_supply_id_label, it)))
                    }
                    assembly?.scanMode?.let { mode ->
                        val modeLabel = if (mode == "controlled") {
                            ResStr.s(R.string.ozon_scan_mode_controlled_short)
                        } else {
                            ResStr.s(R.string.ozon_scan_mode_fast_short)
                        }
                        lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_scan_mode_label, modeLabel)))
                    }
                    assembly?.currentBoxLabel?.let {
                        lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_current_box, it)))
                    }

                    lines.addBlank()
                    lines.add(
                        OzonCargoInfoLine(
                            ResStr.s(R.string.ozon_bundle_file),
                            OzonCargoInfoLine.Style.SECTION,
                        ),
                    )
                    // An empty bundle still gets its section header plus an empty placeholder
                    // line.
                    if (response.bundleItems.isEmpty()) {
                        lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_empty_paren)))
                    } else {
                        response.bundleItems.forEach { item ->
                            lines.add(OzonCargoInfoLine(bundleItemLine(item)))
                            item.barcode?.takeIf { it.isNotBlank() }?.let {
                                lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_barcode_line, it)))
                            }
                        }
                    }

                    lines.addBlank()
                    lines.add(
                        OzonCargoInfoLine(
                            ResStr.s(R.string.ozon_box_distribution),
                            OzonCargoInfoLine.Style.SECTION,
                        ),
                    )
                    // A null assembly or a null box list both count as no boxes.
                    val boxes = assembly?.boxes.orEmpty()
                    if (boxes.isEmpty()) {
                        lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_no_boxes_yet)))
                    } else {
                        boxes.forEachIndexed { index, box ->
                            appendBoxLines(lines, box, index)
                        }
                    }

                    // Progress is an empty string when stats or its label is null.
                    val progress = response.stats?.progressLabel.orEmpty()

                    // Replaces the whole state, so any earlier error is cleared. On failure
                    // the lines and progress fall back to their defaults.
                    _state.value = OzonCargoInfoUiState(
                        stats = progress,
                        lines = lines,
                    )
                }
                .onFailure { e ->
                    _state.value = OzonCargoInfoUiState(
                        error = e.message ?: ResStr.s(R.string.ozon_load_error),
                    )
                }
        }
    }

    /**
     * The name is the first non-null of name, offerId and barcode, else a generic product text.
     * The marking and SKU parts become empty strings when absent, so the template always receives
     * four arguments; a SKU of zero or less is left out.
     */
    private fun bundleItemLine(item: DorsarixOzonBundleItemDto): String {
        val name = item.name ?: item.offerId ?: item.barcode ?: ResStr.s(R.string.ozon_product)
        val marking = if (item.requiresMarking) ResStr.s(R.string.ozon_marking_suffix) else ""
        val sku = if (item.sku > 0) ResStr.s(R.string.ozon_sku_suffix, item.sku) else ""
        return ResStr.s(R.string.ozon_bundle_item_line, name, item.quantity, marking, sku)
    }

    /**
     * Each box gets a section title numbered from 1. A box with null or empty items gets a
     * placeholder and returns before any item lines.
     */
    private fun appendBoxLines(
        lines: MutableList<OzonCargoInfoLine>,
        box: DorsarixOzonBoxDto,
        index: Int,
    ) {
        lines.add(
            OzonCargoInfoLine(
                OzonBoxDisplay.listTitle(box, index + 1),
                OzonCargoInfoLine.Style.SECTION,
            ),
        )
        val items = box.items.orEmpty()
        if (items.isEmpty()) {
            lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_empty_paren)))
            return
        }
        items.forEach { item ->
            appendItemLines(lines, item)
        }
    }

    private fun appendItemLines(
        lines: MutableList<OzonCargoInfoLine>,
        item: DorsarixOzonBoxItemDto,
    ) {
        // Unlike the bundle lines, each candidate is skipped when blank, not only when null.
        val name = item.name?.takeIf { it.isNotBlank() }
            ?: item.offerId?.takeIf { it.isNotBlank() }
            ?: item.barcode?.takeIf { it.isNotBlank() }
            ?: ResStr.s(R.string.ozon_product)
        lines.add(
            OzonCargoInfoLine(
                ResStr.s(R.string.ozon_item_in_box, name, item.quantity),
            ),
        )
        item.barcode?.takeIf { it.isNotBlank() }?.let {
            lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_barcode_line, it)))
        }
        // Blank codes are dropped before numbering, so ["", "A", "B"] is listed as 1. A and 2. B.
        val marks = item.markings.orEmpty().filter { it.isNotBlank() }
        if (marks.isNotEmpty()) {
            // A 60-character code becomes its first 45 characters plus an ellipsis; codes of 48
            // characters or fewer are shown whole.
            marks.forEachIndexed { index, code ->
                // Long marking codes are shortened with an ellipsis
                val short = if (code.length > 48) "${code.take(45)}…" else code
                lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_kiz_line, index + 1, short)))
            }
        } else if (item.markingsNeeded > 0) {
            lines.add(OzonCargoInfoLine(ResStr.s(R.string.ozon_kiz_not_all)))
        }
    }

    /**
     * Spacer row between sections: empty text with the default style.
     */
    private fun MutableList<OzonCargoInfoLine>.addBlank() {
        add(OzonCargoInfoLine(""))
    }
}
