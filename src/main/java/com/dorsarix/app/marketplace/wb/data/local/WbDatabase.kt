/*
 * Room database at schema version 2 holding the order, supply and outbox tables, with one DAO for
 * each table.
 */
package com.dorsarix.app.marketplace.wb.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [WbOrderEntity::class, WbSupplyEntity::class, WbOutboxEntity::class],
    version = 2,
    exportSchema = false,
)
abstract class WbDatabase : RoomDatabase() {
    abstract fun orderDao(): WbOrderDao
    abstract fun supplyDao(): WbSupplyDao
    abstract fun outboxDao(): WbOutboxDao
}
