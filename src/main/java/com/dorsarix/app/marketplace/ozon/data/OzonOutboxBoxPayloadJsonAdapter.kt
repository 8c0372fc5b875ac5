/*
 * Converts OzonOutboxBoxPayload to and from a JSON object with a single integer field, "box".
 * Reading walks the object's names and matches each one against the precomputed options. It keeps
 * the last box value seen and skips everything else. Writing always emits exactly that one field.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OzonOutboxBoxPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<OzonOutboxBoxPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("box")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "box")

    override fun toString(): String = buildString { append("GeneratedJsonAdapter(").append("OzonOutboxBoxPayload").append(')')
      }

    @Suppress("UNCHECKED_CAST", "UnusedUnaryOperator")
    override fun fromJson(reader: JsonReader): OzonOutboxBoxPayload {
        // Starts at 0, so a JSON object without "box", such as {}, still yields box 0, matching
        // the data class default.
        var box = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A literal null for box throws instead of falling back to 0. A repeated "box" key
                // overwrites the earlier value.
                0 -> box = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("box", "box", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OzonOutboxBoxPayload(
            box = box,
        )
    }

    override fun toJson(writer: JsonWriter, value: OzonOutboxBoxPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("box")
        intAdapter.toJson(writer, value.box)
        writer.endObject()
    }
}
