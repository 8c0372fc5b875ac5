/*
 * Reads and writes DorsarixAppendCollectionScansResponse as a JSON object with the keys accepted,
 * sync_revision and scans_count. Known keys are matched by index through the options table and
 * decoded by the shared int or long adapter, and unknown keys are skipped. A bit mask tracks which
 * keys were seen. If all three are present, the plain constructor is called; if any is missing, a
 * reflective defaults constructor cached in constructorRef is used. toJson always writes all three
 * keys.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixAppendCollectionScansResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixAppendCollectionScansResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accepted",
            "sync_revision", "scans_count")

    /**
     * Serves both accepted and scans_count, since both are Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "accepted")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "syncRevision")

    @Volatile
    private var constructorRef: Constructor<DorsarixAppendCollectionScansResponse>? =
        null

    override fun toString(): String = buildString(57) {
            append("GeneratedJsonAdapter(").append("DorsarixAppendCollectionScansResponse")
            append(')')
        }

    override fun fromJson(reader: JsonReader): DorsarixAppendCollectionScansResponse {
        // These start at 0 rather than null because the defaults constructor takes primitive
        // parameters, and passing null to one would make newInstance throw. The value is ignored
        // whenever its mask bit is still set.
        var accepted: Int? = 0
        var syncRevision: Long? = 0L
        var scansCount: Int? = 0
        // Bits 0, 1 and 2 stand for accepted, sync_revision and scans_count, and each read clears
        // its bit. For example, if only accepted and scans_count are present, the mask becomes -1
        // & ~1 & ~4 = 0xfffffffa.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accepted = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("accepted", "accepted", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    syncRevision = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("syncRevision", "sync_revision", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    scansCount = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("scansCount", "scans_count", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three low bits were cleared, so every key was present.
        if (mask0 == 0xfffffff8.toInt()) {
            return DorsarixAppendCollectionScansResponse(
                accepted = accepted!!,
                syncRevision = syncRevision!!,
                scansCount = scansCount!!
            )
        } else {
            // The parameters are (int, long, int, int mask, marker). In the 0xfffffffa example,
            // bit 1 is still set, so the constructor uses syncRevision's default of 0.
            val localConstructor: Constructor<DorsarixAppendCollectionScansResponse> =
                this.constructorRef ?:
                    DorsarixAppendCollectionScansResponse::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            return localConstructor.newInstance(
                accepted,
                syncRevision,
                scansCount,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws here; callers who want JSON null must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixAppendCollectionScansResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accepted")
        intAdapter.toJson(writer, value_.accepted)
        writer.name("sync_revision")
        longAdapter.toJson(writer, value_.syncRevision)
        writer.name("scans_count")
        intAdapter.toJson(writer, value_.scansCount)
        writer.endObject()
    }
}
