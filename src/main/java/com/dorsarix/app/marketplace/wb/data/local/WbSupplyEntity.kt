package com.dorsarix.app.marketplace.wb.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Справочник поставок WB, синхронизированный с сервером. */
@Entity(tableName = "wb_supplies")
data class WbSupplyEntity(
    @PrimaryKey val id: String,
    val name: String,
    val done: Boolean,
    /** Время последнего обновления с сервера. */
    val syncedAt: Long,
    /** Заказов внутри поставки — с сервера. */
    val ordersCount: Int = 0,
    /** Уже в сборочном задании — с сервера. */
    val assembledCount: Int = 0,
)
