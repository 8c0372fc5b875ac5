/*
 * Screen state for the posting detail; it starts out loading, with no posting and no error.
 */
package com.dorsarix.app.marketplace.ozon.fbs.ui

import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity

data class OzonFbsPostingDetailUiState(
    val isLoading: Boolean = true,
    val posting: OzonFbsPostingEntity? = null,
    val errorMessage: String? = null,
)
