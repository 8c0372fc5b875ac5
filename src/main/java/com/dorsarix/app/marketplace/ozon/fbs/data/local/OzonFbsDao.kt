/*
 * Local cache of FBS postings in one table, read as a prioritised hub list, a pending assembly
 * queue, a hub count and single lookups by number. upsertAll replaces stored rows, and
 * deleteWhereNumberNotIn can prune rows missing from a fresh list. updateLocalShipped rewrites the
 * shipped flag and status together, which moves a posting within the hub order and out of the
 * pending queue.
 */
package com.dorsarix.app.marketplace.ozon.fbs.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OzonFbsDao {
    @Query("SELECT * FROM ozon_fbs_postings")
    suspend fun getAll(): List<OzonFbsPostingEntity>

    /**
     * Rank 0 is awaiting_packaging, canShip = 1 and not shipped locally; rank 1 is registration or
     * approve, not shipped; rank 2 is awaiting_deliver or anything shipped locally. An
     * awaiting_packaging row with canShip = 0 and locallyShipped = 0 gets rank 3. Within a rank
     * the newest syncedAt comes first.
     */
    @Query(
        """
        SELECT * FROM ozon_fbs_postings
        WHERE status IN ('awaiting_packaging', 'awaiting_registration', 'awaiting_approve', 'awaiting_deliver')
        ORDER BY
          CASE
            WHEN status = 'awaiting_packaging' AND canShip = 1 AND locallyShipped = 0 THEN 0
            WHEN status IN ('awaiting_registration', 'awaiting_approve') AND locallyShipped = 0 THEN 1
            WHEN status = 'awaiting_deliver' OR locallyShipped = 1 THEN 2
            ELSE 3
          END,
          syncedAt DESC
        """,
    )
    suspend fun getHubPostings(): List<OzonFbsPostingEntity>

    /**
     * Postings still to assemble: shippable and not yet marked shipped locally.
     */
    @Query(
        """
        SELECT * FROM ozon_fbs_postings
        WHERE status IN ('awaiting_packaging', 'awaiting_registration', 'awaiting_approve')
          AND locallyShipped = 0
          AND canShip = 1
        ORDER BY syncedAt DESC
        """,
    )
    /**
     * Unlike the hub, it leaves out awaiting_deliver and every canShip = 0 row.
     */
    suspend fun getPendingQueue(): List<OzonFbsPostingEntity>

    /**
     * An unknown postingNumber updates no row and raises no error.
     */
    @Query("UPDATE ozon_fbs_postings SET locallyShipped = :shipped, status = :status WHERE postingNumber = :postingNumber")
    suspend fun updateLocalShipped(postingNumber: String, shipped: Boolean, status: String)

    /**
     * Null when no posting has that number.
     */
    @Query("SELECT * FROM ozon_fbs_postings WHERE postingNumber = :postingNumber LIMIT 1")
    suspend fun getByNumber(postingNumber: String): OzonFbsPostingEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(postings: List<OzonFbsPostingEntity>)

    /**
     * SQLite treats an empty list as matching all, deleting every row.
     */
    @Query("DELETE FROM ozon_fbs_postings WHERE postingNumber NOT IN (:numbers)")
    suspend fun deleteWhereNumberNotIn(numbers: List<String>)

    /**
     * Deletes every stored posting.
     */
    @Query("DELETE FROM ozon_fbs_postings")
    suspend fun clearAll()

    @Query(
        """
        SELECT COUNT(*) FROM ozon_fbs_postings
        WHERE status IN ('awaiting_packaging', 'awaiting_registration', 'awaiting_approve', 'awaiting_deliver')
        """,
    )
    /**
     * Uses the same status set as getHubPostings, so it equals that list's size.
     */
    suspend fun countHub(): Int
}
