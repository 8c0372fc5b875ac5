/*
 * Reads and replaces rows of the wb_supplies table. A supply counts as open when done = 0. Every
 * query returns rows with the most recently synced first, so getActiveSupply gives the first row
 * of getOpenSupplies.
 */
package com.dorsarix.app.marketplace.wb.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WbSupplyDao {

    /**
     * The open supply synced last; with several open, the others are not returned.
     */
    @Query("SELECT * FROM wb_supplies WHERE done = 0 ORDER BY syncedAt DESC LIMIT 1")
    suspend fun getActiveSupply(): WbSupplyEntity?

    @Query("SELECT * FROM wb_supplies ORDER BY syncedAt DESC")
    suspend fun getAll(): List<WbSupplyEntity>

    /**
     * Returns null when no supply has this id.
     */
    @Query("SELECT * FROM wb_supplies WHERE id = :supplyId LIMIT 1")
    suspend fun getById(supplyId: String): WbSupplyEntity?

    @Query("SELECT * FROM wb_supplies WHERE done = 0 ORDER BY syncedAt DESC")
    suspend fun getOpenSupplies(): List<WbSupplyEntity>

    /**
     * An incoming supply whose id already exists replaces the stored row whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(supplies: List<WbSupplyEntity>)

    @Query("DELETE FROM wb_supplies")
    suspend fun clearAll()
}
