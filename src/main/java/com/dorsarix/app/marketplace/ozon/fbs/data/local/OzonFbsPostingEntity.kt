/*
 * Stores one Ozon FBS posting as a Room table row, with status flags, marking progress counts and
 * product data kept as JSON strings.
 */
package com.dorsarix.app.marketplace.ozon.fbs.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * postingNumber is the primary key, so each posting has at most one row; every other field has a
 * default, and both JSON columns start as an empty array.
 */
@Entity(tableName = "ozon_fbs_postings")
data class OzonFbsPostingEntity(
    @PrimaryKey
    val postingNumber: String,
    val orderNumber: String = "",
    val status: String = "",
    val statusLabel: String = "",
    val canShip: Boolean = false,
    val canPrintLabel: Boolean = false,
    val productTitle: String = "",
    val productsSummary: String = "",
    val requiresMarking: Boolean = false,
    val markingFilled: Int = 0,
    val markingTotal: Int = 0,
    val markingComplete: Boolean = false,
    val scanBarcodesJson: String = "[]",
    val productsJson: String = "[]",
    val locallyShipped: Boolean = false,
    val syncedAt: Long = 0L,
)
