/*
 * Converts the request class to and from a JSON object with the keys sku, unit_index and
 * marking_code, passing each value to a Long, Int or String adapter taken from the supplied Moshi.
 * Reading accepts the keys in any order and skips unknown keys, then builds the object only if all
 * three were present and non-null. Writing always emits all three keys in that fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DorsarixOzonFbsAttachMarkingRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonFbsAttachMarkingRequest>() {
    /**
     * selectName returns the position of a matched key in this list, so the order here must match
     * the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sku", "unit_index",
        "marking_code")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "sku")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "unitIndex")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "markingCode")

    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("DorsarixOzonFbsAttachMarkingRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): DorsarixOzonFbsAttachMarkingRequest {
        var sku: Long? = null
        var unitIndex: Int? = null
        var markingCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key given twice keeps its last value; an explicit JSON null fails at once,
                // while an absent key fails only after the whole object has been read.
                0 -> sku = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sku",
                        "sku", reader)
                1 -> unitIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitIndex",
                        "unit_index", reader)
                2 -> markingCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("markingCode",
                        "marking_code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing key throws with both the Kotlin property and its JSON key, e.g. an object
        // without unit_index reports unitIndex and unit_index.
        return DorsarixOzonFbsAttachMarkingRequest(
            sku = sku ?: throw Util.missingProperty("sku", "sku", reader),
            unitIndex = unitIndex ?: throw Util.missingProperty("unitIndex", "unit_index", reader),
            markingCode = markingCode ?: throw Util.missingProperty("markingCode", "marking_code",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixOzonFbsAttachMarkingRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sku")
        longAdapter.toJson(writer, value_.sku)
        writer.name("unit_index")
        intAdapter.toJson(writer, value_.unitIndex)
        writer.name("marking_code")
        stringAdapter.toJson(writer, value_.markingCode)
        writer.endObject()
    }
}
