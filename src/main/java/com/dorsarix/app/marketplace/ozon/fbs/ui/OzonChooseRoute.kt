/*
 * Names the outcomes the choose screen can show or follow automatically.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

enum class OzonChooseRoute {
    LOADING,
    EMPTY,
    MENU,
    AUTO_FBS,
    AUTO_FBO,
}
