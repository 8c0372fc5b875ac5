package com.dorsarix.app.marketplace.ozon.ui

/** Одна строка в `listView` информационного фрагмента. */
data class OzonCargoInfoLine(
    val text: String,
    val style: Style = Style.NORMAL,
) {
    /**
     * A new constant needs a colour branch in the adapter. Size, weight and padding fall back to
     * their defaults.
     */
    enum class Style {
        HEADER,        // заголовок: самый крупный жирный текст
        SECTION,       // секция: крупный жирный текст
        NORMAL,        // простой текст
        SYNC_OK,       // зелёный текст
        SYNC_WARN,     // жёлтый текст
        SYNC_ERROR,    // красный текст
    }
}
