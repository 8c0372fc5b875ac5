/*
 * Converts the response class to and from JSON while keeping the Kotlin defaults for fields the
 * JSON leaves out. fromJson records in a bit mask which of ok, state and label it has seen. When
 * all three were seen it calls the normal constructor; otherwise it calls Kotlin's synthetic
 * default-argument constructor, which it finds by reflection once and then caches. toJson writes
 * all three keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonFbsAttachMarkingResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonFbsAttachMarkingResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "state", "label")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "ok")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "state")

    /**
     * Cached reflective constructor; concurrent first calls may each look it up, and whichever
     * store lands last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsAttachMarkingResponse>? = null

    override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("DorsarixOzonFbsAttachMarkingResponse")
            append(')')
        }

    override fun fromJson(reader: JsonReader): DorsarixOzonFbsAttachMarkingResponse {
        var ok: Boolean? = false
        var state: String? = null
        var label: String? = null
        // Every bit starts set; bit 0 stands for ok, bit 1 for state and bit 2 for label, and a
        // bit is cleared when its key is read, so the false given to ok above is only a
        // placeholder.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ok = booleanAdapter.fromJson(reader)
                    if (ok == null) {
                        throw Util.unexpectedNull("ok", "ok", reader)
                    } else {
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                }
                1 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    // An explicit null for state still clears its bit, so it counts as given and
                    // is passed as null rather than defaulted.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has only the low three bits cleared, meaning all keys were read; e.g. with
        // only ok read the mask is 0xfffffffe, and bits 1 and 2 tell the synthetic constructor to
        // default state and label.
        if (mask0 == 0xfffffff8.toInt()) {
            return DorsarixOzonFbsAttachMarkingResponse(
                ok = ok as Boolean,
                state = state,
                label = label,
            )
        } else {
            val localConstructor: Constructor<DorsarixOzonFbsAttachMarkingResponse> =
                this.constructorRef ?:
                DorsarixOzonFbsAttachMarkingResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The trailing null fills the marker parameter that sets this constructor apart from
            // the public one.
            return localConstructor.newInstance(
                ok,
                state,
                label,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixOzonFbsAttachMarkingResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }
}
