/*
 * Turns stored JSON text back into the two outbox payload types of CollectionSyncService. One
 * Moshi adapter per type is built once at construction and reused, since the class is a singleton.
 */
package com.dorsarix.app.collection.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CollectionSyncMoshi @Inject constructor(moshi: Moshi) {
    private val createAdapter: JsonAdapter<CollectionSyncService.CreateOutboxPayload> =
        moshi.adapter(CollectionSyncService.CreateOutboxPayload::class.java)
    private val appendAdapter: JsonAdapter<CollectionSyncService.AppendOutboxPayload> =
        moshi.adapter(CollectionSyncService.AppendOutboxPayload::class.java)

    /**
     * Returns null for the literal JSON null; malformed input makes Moshi throw instead.
     */
    fun createFromJson(json: String): CollectionSyncService.CreateOutboxPayload? = createAdapter.fromJson(json)

    fun appendFromJson(json: String): CollectionSyncService.AppendOutboxPayload? = appendAdapter.fromJson(json)
}
