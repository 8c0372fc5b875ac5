/*
 * Names which operation, if any, applies to a supply box.
 */
package com.dorsarix.app.marketplace.ozon.ui

enum class OzonSupplyBoxAction {
    NONE,
    DELETE,
    CLEAR,
}
