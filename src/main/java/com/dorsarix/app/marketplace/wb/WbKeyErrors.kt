/*
 * Classifies marketplace error messages: any that match one of the content-access phrases counts
 * as content scope, and any other non-blank message counts as blocking.
 */
package com.dorsarix.app.marketplace.wb

import java.util.Locale

object WbKeyErrors {

    fun isContentScopeMessage(message: String): Boolean {
        // Lowercasing with Locale.ROOT makes the phrase match case-insensitive and independent of
        // the device locale.
        val raw = message.trim().lowercase(Locale.ROOT)
        if (raw.isEmpty()) return false
        return raw.contains("контент") ||
            raw.contains("content api") ||
            raw.contains("фото, название") ||
            raw.contains("размер и цвет")
    }

    /** Непустая ошибка, не относящаяся к доступу к контенту. */
    fun isBlockingMarketplaceError(message: String): Boolean {
        val raw = message.trim()
        if (raw.isEmpty()) return false
        return !isContentScopeMessage(raw)
    }
}
