/*
 * Holds one snapshot of the choose screen; its defaults give the loading route, zero counts and no
 * error.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

data class OzonChooseUiState(
    val route: OzonChooseRoute = OzonChooseRoute.LOADING,
    val text: String = "",
    val fbsCount: Int = 0,
    val fboCount: Int = 0,
    val errorMessage: String? = null,
)
