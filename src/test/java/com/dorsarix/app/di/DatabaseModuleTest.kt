/*
 * Opens each Room database and DAO through DatabaseModule's providers under Robolectric, then
 * drives the local stores and DAOs as the app does. The first test builds each database twice, so
 * a schema whose stored identity no longer matches its entities fails on the second open. The
 * other tests write rows, change them, then read them back through the same store or DAO inside
 * runBlocking.
 */
package com.dorsarix.app.di

import android.content.Context
import androidx.room.RoomDatabase
import com.dorsarix.app.assembly.data.AssemblyLocalStore
import com.dorsarix.app.collection.data.CollectionLocalStore
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyItemDto
import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyTaskDto
import com.dorsarix.app.dorsarix.data.api.DorsarixCollectionDocumentDto
import com.dorsarix.app.dorsarix.data.api.DorsarixOzonSupplyDetailResponse
import com.dorsarix.app.marketplace.ozon.data.OzonAssemblyLocalStore
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsPostingEntity
import com.dorsarix.app.marketplace.wb.data.local.WbOrderEntity
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyEntity
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each database is opened the way the program opens it: through DatabaseModule's providers. */
@RunWith(RobolectricTestRunner::class)
class DatabaseModuleTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun everyDatabaseReopensWithTheSchemaItWrote() {
        // Each pair is a builder and the schema version that database is expected to report; a
        // lambda lets the loop build the same database twice.
        val versions = listOf<Pair<() -> RoomDatabase, Int>>(
            { DatabaseModule.provideWbDatabase(context) } to 2,
            { DatabaseModule.provideCollectionDatabase(context) } to 4,
            { DatabaseModule.provideAssemblyDatabase(context) } to 2,
            { DatabaseModule.provideOzonAssemblyDatabase(context) } to 1,
            { DatabaseModule.provideOzonFbsDatabase(context) } to 3,
        )
        for ((build, version) in versions) {
            // Reading writableDatabase forces the file to be created and the schema and identity
            // hash to be written; closing releases the file before the reopen.
            build().also { it.openHelper.writableDatabase }.close()
            // The second open checks the identity hash that the first one stored.
            val db = build()
            assertEquals(version, db.openHelper.writableDatabase.version)
            db.close()
        }
    }

    @Test
    fun assemblyLocalStoreKeepsTasksScansAndOutbox() = runBlocking {
        val store = AssemblyLocalStore(DatabaseModule.provideAssemblyDao(DatabaseModule.provideAssemblyDatabase(context)))
        val item = DorsarixAssemblyItemDto(id = 7, barcode = "4600000000017", targetQuantity = 2, scannedQuantity = 1)
        store.mergeServerTask(DorsarixAssemblyTaskDto(uuid = "t1", title = "Task", itemsCount = 1, items = listOf(item)))
        // The local scan raises item 7 from 1 to its target of 2, which the reads below expect as
        // scannedTotal 2 and progress 2/2.
        store.applyLocalScan("t1", itemId = 7, newQty = 2, scannedTotal = 2)
        store.insertPendingScan("t1", "4600000000017", clientScanId = "s1", scannedAt = 10L)
        store.enqueueOutbox("t1", "{}")

        val task = store.getTask("t1")!!
        assertEquals(2, task.scannedTotal)
        assertEquals("2/2", task.items!!.single().progress)
        assertEquals(listOf("s1"), store.unsyncedScans("t1").map { it.clientScanId })
        // Two are pending: the unsynced scan s1 and the outbox entry; marking s1 synced leaves
        // only the outbox entry.
        assertEquals(2, store.pendingCount("t1"))
        store.markScansSynced(listOf("s1"))
        assertEquals(1, store.pendingCount("t1"))
        // Purging the task removes it and, as pendingOutboxCount shows, its outbox entry too.
        store.purgeTask("t1")
        assertNull(store.getTask("t1"))
        assertEquals(0, store.pendingOutboxCount())
    }

    @Test
    fun collectionLocalStoreKeepsDocumentsScansAndOutboxAcrossAUuidChange() = runBlocking {
        val store = CollectionLocalStore(DatabaseModule.provideCollectionDatabase(context), Moshi.Builder().build())
        store.mergeServerDocument(DorsarixCollectionDocumentDto(uuid = "d1", title = "Doc", barcodeFormats = listOf("EAN_13")))
        store.insertScan("d1", "4600000000017", clientScanId = "s1", lineNumber = 1, scannedAt = 10L)
        store.enqueueOutbox("d1", "create", "{}")
        // The scan, the outbox entry and the document's format list are expected to follow the new
        // uuid, with nothing left under d1.
        store.migrateDocumentUuid("d1", "d2")

        assertNull(store.getDocument("d1"))
        val doc = store.getDocument("d2")!!
        assertEquals(1, doc.scansCount)
        assertEquals(listOf("EAN_13"), doc.barcodeFormats)
        assertEquals("4600000000017", store.lastBarcode("d2"))
        assertTrue(store.hasCreateOutbox("d2"))
        store.markScansSynced("d2", listOf("s1"))
        assertTrue(store.unsyncedScans("d2").isEmpty())
    }

    @Test
    fun ozonAssemblyLocalStoreKeepsDetailAndOutbox() = runBlocking {
        val store = OzonAssemblyLocalStore(DatabaseModule.provideOzonAssemblyDao(DatabaseModule.provideOzonAssemblyDatabase(context)))
        store.saveDetail(DorsarixOzonSupplyDetailResponse(supplyOrderId = 5, orderNumber = "N5"))
        store.enqueue(5, "snapshot", "{}")
        // A failed send keeps the entry queued, counts one attempt and stores the error text.
        store.failOutbox(store.peekOutbox(5).single().id, "offline")

        assertEquals("N5", store.getDetail(5)?.orderNumber)
        val queued = store.peekOutbox(5).single()
        assertEquals(1, queued.attempts)
        assertEquals("offline", queued.lastError)
        assertEquals(1, store.pendingCount(5))
    }

    @Test
    fun wbDaosStoreOrdersAndSupplies() = runBlocking {
        val db = DatabaseModule.provideWbDatabase(context)
        val orders = DatabaseModule.provideWbOrderDao(db)
        val supplies = DatabaseModule.provideWbSupplyDao(db)
        // Builds a WB order with fixed metadata, varying only id, status, supply and sync time.
        fun order(id: Long, status: String, supplyId: String?, syncedAt: Long) = WbOrderEntity(
            id = id, article = "A$id", orderUid = "u$id", supplierStatus = status, requiredMetaJson = "[]",
            optionalMetaJson = "[]", supplyId = supplyId, isB2B = false, sgtinAttached = false, syncedAt = syncedAt,
        )
        orders.upsertAll(listOf(order(1, "confirm", null, 300), order(2, "new", "WB-GI-1", 100), order(3, "new", null, 200)))
        supplies.upsertAll(listOf(WbSupplyEntity("WB-GI-1", "Supply", done = false, syncedAt = 1), WbSupplyEntity("WB-GI-2", "Old", true, 2)))
        orders.updateStatusAndSupply(1, "complete", "WB-GI-1", sgtinAttached = true)
        orders.updateLocalAssembly(2, assembled = true, status = "confirm")

        // Order 1, now complete, is left out; order 3 (synced at 200) is expected before order 2
        // (synced at 100).
        assertEquals(listOf(3L, 2L), orders.getPickingQueue().map { it.id })
        // The supply id is matched after trimming and regardless of case, so order 1, moved to
        // WB-GI-1 above, is found next to order 2.
        assertEquals(listOf(1L, 2L), orders.getBySupplyId(" wb-gi-1 ").map { it.id })
        assertTrue(orders.getById(2)!!.locallyAssembled)
        // WB-GI-2 is stored with done true, so only WB-GI-1 counts as open.
        assertEquals(listOf("WB-GI-1"), supplies.getOpenSupplies().map { it.id })
    }

    @Test
    fun ozonFbsDaoStoresPostingsForTheHub() = runBlocking {
        val dao = DatabaseModule.provideOzonFbsDao(DatabaseModule.provideOzonFbsDatabase(context))
        dao.upsertAll(listOf(
            OzonFbsPostingEntity("P-1", status = "awaiting_deliver", syncedAt = 3),
            OzonFbsPostingEntity("P-2", status = "awaiting_packaging", canShip = true, syncedAt = 1),
            OzonFbsPostingEntity("P-3", status = "delivered"),
        ))
        dao.updateLocalShipped("P-2", true, "awaiting_deliver")
        // P-3 is deleted because its number is not in the list; P-1 and P-2 stay.
        dao.deleteWhereNumberNotIn(listOf("P-1", "P-2"))

        assertNull(dao.getByNumber("P-3"))
        assertEquals(listOf("P-1", "P-2"), dao.getHubPostings().map { it.postingNumber })
        // P-2 was marked shipped with status awaiting_deliver above, so the pending queue comes
        // back empty.
        assertTrue(dao.getPendingQueue().isEmpty())
        assertEquals(2, dao.countHub())
    }
}
