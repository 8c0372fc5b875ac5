/*
 * Reads and writes the wb_orders table through suspend calls. Every list query returns rows with
 * the most recently synced first. Rows come in as bulk replacements and are then changed by
 * targeted updates, each of which rewrites only a few columns of one row chosen by id.
 */
package com.dorsarix.app.marketplace.wb.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WbOrderDao {

    @Query("SELECT * FROM wb_orders ORDER BY syncedAt DESC")
    suspend fun getAll(): List<WbOrderEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM wb_orders WHERE id = :orderId")
    suspend fun getById(orderId: Long): WbOrderEntity?

    @Query("SELECT * FROM wb_orders WHERE supplierStatus = 'confirm' ORDER BY syncedAt DESC")
    suspend fun getPickingQueue(): List<WbOrderEntity>

    /**
     * The status is compared as an exact string; getPickingQueue runs the same query with the
     * status fixed to 'confirm'.
     */
    @Query("SELECT * FROM wb_orders WHERE supplierStatus = :status ORDER BY syncedAt DESC")
    suspend fun getByStatus(status: String): List<WbOrderEntity>

    @Query("SELECT * FROM wb_orders WHERE supplyId = :supplyId ORDER BY syncedAt DESC")
    suspend fun getBySupplyId(supplyId: String): List<WbOrderEntity>

    /**
     * With REPLACE, an incoming order whose id already exists replaces the stored row whole. Every
     * column takes the incoming value, including locally set ones such as locallyAssembled and
     * scannedMarkingRaw.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(orders: List<WbOrderEntity>)

    /**
     * If no row has orderId, nothing changes and no error is raised; the other single-row updates
     * below behave the same way.
     */
    @Query("UPDATE wb_orders SET supplierStatus = :status, sgtinAttached = :sgtinAttached WHERE id = :orderId")
    suspend fun updateStatus(orderId: Long, status: String, sgtinAttached: Boolean)

    /**
     * supplyId may be null here, which stores NULL in that column.
     */
    @Query("UPDATE wb_orders SET supplierStatus = :status, supplyId = :supplyId, sgtinAttached = :sgtinAttached WHERE id = :orderId")
    suspend fun updateStatusAndSupply(orderId: Long, status: String, supplyId: String?, sgtinAttached: Boolean)

    /**
     * All four marking columns are written together, so a caller must pass the current values for
     * any it means to keep.
     */
    @Query("UPDATE wb_orders SET scannedMarkingRaw = :raw, markingMetaStatus = :metaStatus, markingValidationDetail = :detail, sgtinAttached = :sgtinAttached WHERE id = :orderId")
    suspend fun updateMarkingState(
        orderId: Long,
        raw: String,
        metaStatus: String,
        detail: String,
        sgtinAttached: Boolean,
    )

    /**
     * Sets the assembled flag and the status in one statement, so the two cannot be stored out of
     * step.
     */
    @Query("UPDATE wb_orders SET locallyAssembled = :assembled, supplierStatus = :status WHERE id = :orderId")
    suspend fun updateLocalAssembly(orderId: Long, assembled: Boolean, status: String)

    /**
     * Keeps only the listed ids; for example, with rows 1, 2 and 3 and ids [1, 2], row 3 is
     * deleted.
     */
    @Query("DELETE FROM wb_orders WHERE id NOT IN (:ids)")
    suspend fun deleteWhereIdNotIn(ids: List<Long>)

    @Query("DELETE FROM wb_orders")
    suspend fun clearAll()
}
