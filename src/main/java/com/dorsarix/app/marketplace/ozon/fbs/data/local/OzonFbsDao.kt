package com.dorsarix.app.marketplace.ozon.fbs.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OzonFbsDao {
    @Query("SELECT * FROM ozon_fbs_postings")
    suspend fun getAll(): List<OzonFbsPostingEntity>

    @Query("SELECT * FROM ozon_fbs_postings WHERE awaitingInWorkFallback = 1 ORDER BY createdAtMs DESC")
    suspend fun getHubPostings(): List<OzonFbsPostingEntity>

    /**
     * Rows marked shipped locally whose Ozon shipment is not yet recorded.
     */
    @Query("SELECT * FROM ozon_fbs_postings WHERE locallyShipped = 1 AND ozonShipped = 0")
    suspend fun getPendingQueue(): List<OzonFbsPostingEntity>

    /**
     * No row changes when postingNumber is unknown.
     */
    @Query("UPDATE ozon_fbs_postings SET locallyShipped = :shipped, localStatus = :status WHERE postingNumber = :postingNumber")
    suspend fun updateLocalShipped(postingNumber: String, shipped: Boolean, status: String)

    @Query("SELECT * FROM ozon_fbs_postings WHERE postingNumber = :postingNumber LIMIT 1")
    suspend fun getByNumber(postingNumber: String): OzonFbsPostingEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(postings: List<OzonFbsPostingEntity>)

    /**
     * Fallback rows survive; SQLite treats an empty list as matching all, deleting every other
     * row.
     */
    @Query(
        "DELETE FROM ozon_fbs_postings WHERE awaitingInWorkFallback = 0 AND postingNumber NOT IN (:numbers)",
    )
    suspend fun deleteWhereNumberNotIn(numbers: List<String>)

    /**
     * Deletes only rows with awaitingInWorkFallback = 1; others stay.
     */
    @Query("DELETE FROM ozon_fbs_postings WHERE awaitingInWorkFallback = 1")
    suspend fun clearAll()

    @Query("SELECT COUNT(*) FROM ozon_fbs_postings WHERE awaitingInWorkFallback = 1")
    suspend fun countHub(): Int
}
