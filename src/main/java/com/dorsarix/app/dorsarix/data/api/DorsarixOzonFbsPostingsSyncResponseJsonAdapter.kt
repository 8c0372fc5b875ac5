/*
 * Converts the sync reply between JSON and DorsarixOzonFbsPostingsSyncResponse, reading keys in
 * any order and handing the postings list to the list adapter Moshi supplies. fromJson records in
 * a mask which of the four keys appeared. It calls the primary constructor only when all four were
 * seen; otherwise it uses a cached reflective constructor that applies the class defaults of 0L,
 * 0L, false and null. toJson writes the four keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonFbsPostingsSyncResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixOzonFbsPostingsSyncResponse>() {
    /**
     * Positions 0 to 3 are also the when branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sync_revision",
            "since_revision", "has_changes", "postings")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "syncRevision")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "hasChanges")

    private val nullableListOfDorsarixOzonFbsPostingDtoAdapter:
            JsonAdapter<List<DorsarixOzonFbsPostingDto>?> =
            moshi.adapter<List<DorsarixOzonFbsPostingDto>?>(Types.newParameterizedType(List::class.java,
            DorsarixOzonFbsPostingDto::class.java), emptySet(), "postings")

    /**
     * Filled on the first reply that lacks a key, then reused for every later partial reply.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsPostingsSyncResponse>? = null

    /**
     * Capacity 55 is the exact length of
     * "GeneratedJsonAdapter(DorsarixOzonFbsPostingsSyncResponse)".
     */
    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("DorsarixOzonFbsPostingsSyncResponse")
            append(')')
        }

    override fun fromJson(reader: JsonReader): DorsarixOzonFbsPostingsSyncResponse {
        // Placeholders for primitive constructor slots; they only reach the object when their key
        // was read, since otherwise the set mask bit makes the constructor use the default.
        var syncRevision: Long? = 0L
        var sinceRevision: Long? = 0L
        var hasChanges: Boolean? = false
        var postings: List<DorsarixOzonFbsPostingDto>? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // JSON null for either revision or for has_changes raises JsonDataException
                    // rather than falling back to the default.
                    syncRevision = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syncRevision",
                        "sync_revision", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    sinceRevision = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sinceRevision",
                        "since_revision", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    hasChanges = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasChanges",
                        "has_changes", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    // An explicit null postings value stays null and clears bit 3, which gives the
                    // same result as the default null for an absent key.
                    postings = nullableListOfDorsarixOzonFbsPostingDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 are all cleared. Example: a reply with only sync_revision
        // and postings leaves 0xfffffff6, so since_revision and has_changes take 0L and false
        // through the reflective path.
        if (mask0 == 0xfffffff0.toInt()) {
            return DorsarixOzonFbsPostingsSyncResponse(
                syncRevision = syncRevision!!,
                sinceRevision = sinceRevision!!,
                hasChanges = hasChanges!!,
                postings = postings
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    DorsarixOzonFbsPostingsSyncResponse::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // mask0 tells the constructor which of the four arguments to replace with defaults,
            // and the trailing null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                syncRevision,
                sinceRevision,
                hasChanges,
                postings,
                mask0,
                null
            )
        }
    }

    /**
     * A null postings list is dropped by the writer unless serializeNulls is on.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixOzonFbsPostingsSyncResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sync_revision")
        longAdapter.toJson(writer, value_.syncRevision)
        writer.name("since_revision")
        longAdapter.toJson(writer, value_.sinceRevision)
        writer.name("has_changes")
        booleanAdapter.toJson(writer, value_.hasChanges)
        writer.name("postings")
        nullableListOfDorsarixOzonFbsPostingDtoAdapter.toJson(writer, value_.postings)
        writer.endObject()
    }
}
