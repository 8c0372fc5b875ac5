/*
 * Room database that holds the four assembly tables, at schema version 2, with the DAO as its only
 * accessor.
 */
package com.dorsarix.app.assembly.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        AssemblyTaskEntity::class,
        AssemblyItemEntity::class,
        AssemblyPendingScanEntity::class,
        AssemblyOutboxEntity::class
    ],
    version = 2,
    exportSchema = false
)
abstract class AssemblyDatabase : RoomDatabase() {
    abstract fun assemblyDao(): AssemblyDao
}
