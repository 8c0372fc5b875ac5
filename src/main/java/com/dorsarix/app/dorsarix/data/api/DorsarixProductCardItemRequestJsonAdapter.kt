/*
 * Converts DorsarixProductCardItemRequest to and from a JSON object with nm_id and chrt_id.
 * Neither field has a default, so fromJson builds the object directly, with no bitmask or
 * reflection. It fails if either key is missing or null. toJson always writes both keys in the
 * same order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DorsarixProductCardItemRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixProductCardItemRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "nm_id",
        "chrt_id",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "nmId",
    )

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("DorsarixProductCardItemRequest").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DorsarixProductCardItemRequest {
        // Both start as null, so a key that was never seen can be told apart from one that was
        // read.
        var nmId: Long? = null
        var chrtId: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    nmId = longAdapter.fromJson(reader)
                    // An explicit null is rejected here with unexpectedNull, separately from the
                    // missing-key error below.
                    if (nmId == null) throw Util.unexpectedNull("nmId", "nm_id", reader)
                }

                1 -> {
                    chrtId = longAdapter.fromJson(reader)
                    if (chrtId == null) throw Util.unexpectedNull("chrtId", "chrt_id", reader)
                }
            }
        }
        reader.endObject()
        // A missing key surfaces through missingProperty; if both keys are absent, the nm_id error
        // is thrown because it is evaluated first.
        var result = DorsarixProductCardItemRequest(
            nmId = nmId ?: throw Util.missingProperty("nmId", "nm_id", reader),
            chrtId = chrtId ?: throw Util.missingProperty("chrtId", "chrt_id", reader)
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: DorsarixProductCardItemRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nm_id")
        longAdapter.toJson(writer, value.nmId)
        writer.name("chrt_id")
        longAdapter.toJson(writer, value.chrtId)
        writer.endObject()
    }
}
