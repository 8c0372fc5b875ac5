package com.dorsarix.app.collection.data

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Base de datos Room "Live Collection".
 *
 * Soporta documentos con sync a nube + outbox durable:
 *   - documents: tabla maestra (uuid, mode, formatos, sync state)
 *   - scans: cada grabación del documento
 *   - outbox: cola durable de operaciones pendientes
 */
@Database(
    entities = [
        CollectionDocumentEntity::class,
        CollectionScanEntity::class,
        CollectionOutboxEntity::class,
    ],
    version = 4,
    exportSchema = false,
)
/**
 * Version 4 describes these three entities. Any column change in them needs a higher version
 * number before Room will open the database.
 */
abstract class CollectionDatabase : RoomDatabase() {
    abstract fun documentDao(): CollectionDocumentDao
    abstract fun scanDao(): CollectionScanDao
    abstract fun outboxDao(): CollectionOutboxDao
}
