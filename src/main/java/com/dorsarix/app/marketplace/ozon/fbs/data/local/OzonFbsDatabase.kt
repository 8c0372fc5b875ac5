/*
 * Room database for cached FBS postings, schema version 3, exposing one DAO.
 */
package com.dorsarix.app.marketplace.ozon.fbs.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [OzonFbsPostingEntity::class],
    version = 3,
    exportSchema = false,
)
abstract class OzonFbsDatabase : RoomDatabase() {
    abstract fun postingDao(): OzonFbsDao
}
