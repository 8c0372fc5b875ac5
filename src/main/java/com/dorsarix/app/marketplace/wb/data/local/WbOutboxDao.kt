/*
 * Queue access for wb_outbox: reads the oldest items, adds new ones and removes them by id.
 */
package com.dorsarix.app.marketplace.wb.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface WbOutboxDao {
    /**
     * Reading does not remove rows; an item stays until delete is called.
     */
    @Query("SELECT * FROM wb_outbox ORDER BY createdAt ASC LIMIT :limit")
    suspend fun peek(limit: Int = 50): List<WbOutboxEntity>

    @Insert
    suspend fun insert(item: WbOutboxEntity): Long

    @Query("DELETE FROM wb_outbox WHERE id = :id")
    suspend fun delete(id: Long)
}
