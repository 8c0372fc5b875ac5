/*
 * String tags that name the kinds of Ozon assembly outbox entries, plus a set grouping the
 * incremental kinds.
 */
package com.dorsarix.app.marketplace.ozon.data

object OzonAssemblyOutboxTypes {
    const val SNAPSHOT = "snapshot"
    const val SCAN = "scan"
    const val ADD_BOX = "add_box"
    const val REMOVE_ITEM = "remove_item"
    const val DELETE_BOX = "delete_box"
    const val CLEAR_BOX = "clear_box"
    const val SELECT_BOX = "select_box"
    const val FINISH = "finish"

    /**
     * Holds six of the eight tags; SNAPSHOT and FINISH are left out.
     */
    val incrementalTypes: Set<String> = setOf(
        SCAN,
        ADD_BOX,
        REMOVE_ITEM,
        DELETE_BOX,
        CLEAR_BOX,
        SELECT_BOX,
    )
}
