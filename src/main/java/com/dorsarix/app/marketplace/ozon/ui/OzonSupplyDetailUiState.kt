/*
 * Derives everything the supply detail screen shows from one immutable snapshot: the fetched
 * detail, an error text, busy flags and the selected box number. All other properties are getters
 * recomputed on each access, so the view model only copies in raw values and the flags, hint and
 * rows follow. With an in-progress assembly, rows come from the assembly's boxes and can be opened
 * and selected. Otherwise rows come from the supply's cargoes with box number 0, so they never
 * match a selection.
 */
package com.dorsarix.app.marketplace.ozon.ui

import com.dorsarix.app.R
import com.dorsarix.app.ResStr
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonCargoDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyDetailResponse

data class OzonSupplyDetailUiState(
    val detail: DorsarixOzonSupplyDetailResponse? = null,
    val error: String = "",
    val isLoading: Boolean = false,
    val isStarting: Boolean = false,
    val isBoxActionRunning: Boolean = false,
    val selectedBoxNumber: Int = 0,
) {
    val hasActiveAssembly: Boolean
        get() = detail?.assembly?.status == "in_progress"

    private val ozonCargoes: List<DorsarixOzonCargoDto>
        get() = detail?.cargoes ?: emptyList()

    val hasOzonCargoes: Boolean
        get() = ozonCargoes.isNotEmpty()

    val listRows: List<OzonSupplyBoxRow>
        get() =
            when {
                hasActiveAssembly -> {
                    val boxes = detail?.assembly?.boxes.orEmpty()
                    // Boxes are numbered by position, so index 0 becomes box 1. A lone box is
                    // never deletable: with two boxes both rows are deletable, and with one
                    // neither is.
                    if (boxes.isNotEmpty()) {
                        boxes.mapIndexed { index, box ->
                            box.toRow(index = index, openable = true, deletable = boxes.size > 1)
                        }
                    } else {
                        // With no boxes yet, a single placeholder row stands for the current box,
                        // defaulting to 1. Its title prefers a display title for that box, then a
                        // non-blank current box label, then a generic title. The row can be
                        // neither deleted nor cleared.
                        val boxNumber = detail?.assembly?.currentBox ?: 1
                        val box =
                            detail
                                ?.assembly
                                ?.boxes
                                ?.getOrNull(boxNumber - 1)
                        listOf(
                            OzonSupplyBoxRow(
                                title =
                                    box
                                        ?.let { OzonBoxDisplay.listTitle(it, boxNumber) }
                                        ?: detail?.assembly?.currentBoxLabel?.takeIf { it.isNotBlank() }
                                        ?: OzonBoxDisplay.listTitle(boxNumber),
                                subtitle = ResStr.s(R.string.ozon_assembly_started),
                                openable = true,
                                boxNumber = boxNumber,
                                deletable = false,
                                clearable = false,
                            ),
                        )
                    }
                }
                else -> {
                    val planned = detail?.canFillPlannedCargoes == true
                    val editable = detail?.canReassembleCargoes == true
                    ozonCargoes.mapIndexed { index, cargo ->
                        OzonSupplyBoxRow(
                            title = OzonBoxDisplay.listTitle(index + 1, cargo.cargoId),
                            subtitle =
                                when {
                                    // When the supply allows both, the fill-planned subtitle takes
                                    // precedence over the editable one.
                                    planned -> ResStr.s(R.string.ozon_awaiting_fill)
                                    editable -> ResStr.s(R.string.ozon_on_site_editable)
                                    else -> ResStr.s(R.string.ozon_sent_via_site)
                                },
                            openable = false,
                            boxNumber = 0,
                            deletable = false,
                        )
                    }
                }
            }

    /**
     * Zero means nothing is selected, and cargo rows carry 0, so only assembly rows can match.
     */
    val selectedBoxRow: OzonSupplyBoxRow?
        get() = listRows.firstOrNull { it.boxNumber == selectedBoxNumber && it.boxNumber > 0 }

    /**
     * Example: a single box holding 3 units is not deletable but is clearable, so it can still be
     * managed.
     */
    val canManageSelectedBox: Boolean
        get() = hasActiveAssembly && selectedBoxNumber > 0 && (selectedBoxRow?.deletable == true || selectedBoxRow?.clearable == true)

    val hintMessage: String
        get() =
            when {
                // Order matters: an error hides every hint, and the first matching case wins.
                error.isNotBlank() -> ""
                showAddCargo -> ResStr.s(R.string.ozon_hint_free_assembly)
                hasActiveAssembly && !hasOzonCargoes -> ResStr.s(R.string.ozon_hint_scan_items)
                hasActiveAssembly -> ResStr.s(R.string.ozon_hint_scan_label_or_continue)
                detail?.canFillPlannedCargoes == true && ozonCargoes.isNotEmpty() ->
                    ResStr.s(R.string.ozon_hint_boxes_from_site, ozonCargoes.size)
                ozonCargoes.isNotEmpty() -> ResStr.s(R.string.ozon_hint_cargoes_from_site)
                else -> ""
            }

    /**
     * Hidden while loading or starting, and whenever the supply already has cargoes or allows
     * reassembling them.
     */
    val showAddCargo: Boolean
        get() = !isLoading && !isStarting && !hasActiveAssembly && !hasOzonCargoes && !showEditCargoes

    val showFillPlanned: Boolean
        get() = !isLoading && !isStarting && !hasActiveAssembly && detail?.canFillPlannedCargoes == true

    val showEditCargoes: Boolean
        get() = !isLoading && !isStarting && !hasActiveAssembly && detail?.canReassembleCargoes == true

    val showContinueAssembly: Boolean
        get() = !isLoading && !isStarting && hasActiveAssembly

    val showCenterAction: Boolean
        get() = showAddCargo || showFillPlanned || showEditCargoes || showContinueAssembly

    /**
     * The list is suppressed while the add-cargo action is shown, even if rows exist.
     */
    val showList: Boolean
        get() = listRows.isNotEmpty() && !showAddCargo

    /**
     * When cargoes exist, starting an assembly asks the repository to reuse them as planned
     * cargoes.
     */
    val usePlannedCargoesMode: Boolean
        get() = hasOzonCargoes
}
