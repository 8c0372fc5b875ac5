/*
 * Room database holding the assembly session and outbox tables behind one DAO, schema version 1.
 */
package com.dorsarix.app.marketplace.ozon.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        OzonAssemblySessionEntity::class,
        OzonAssemblyOutboxEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class OzonAssemblyDatabase : RoomDatabase() {
    abstract fun assemblyDao(): OzonAssemblyDao
}
