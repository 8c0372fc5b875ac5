/*
 * Reads and writes WbMetaValueDto as a JSON object whose only read key is "value", which may hold
 * any JSON type and is handed to Moshi's adapter for Any. fromJson records in a bitmask whether
 * "value" appeared. When it did, the constructor is called directly. When it did not, the Kotlin
 * defaults constructor is found by reflection and cached in constructorRef. toJson writes the same
 * single key back.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbMetaValueDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WbMetaValueDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "value")

    @Volatile
    private var constructorRef: Constructor<WbMetaValueDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WbMetaValueDto)"

    override fun fromJson(reader: JsonReader): WbMetaValueDto {
        // Each set bit marks a parameter not read from JSON: -1 sets all bits, and reading "value"
        // clears bit 0, leaving 0xfffffffe (-2).
        var mask0 = -1
        var value_: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null still counts as present, so the bit is cleared and the instance
                    // gets value = null.
                    value_ = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters were present
            @Suppress("UNCHECKED_CAST")
            WbMetaValueDto(
                value = value_
            )
        } else {
            // Reflection with default masks
            val localConstructor = this.constructorRef ?:
                WbMetaValueDto::class.java.getDeclaredConstructor(
                    Any::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // For {} mask0 stays -1, so bit 0 tells the constructor to apply the parameter's
            // default.
            localConstructor.newInstance(
                value_,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WbMetaValueDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        nullableAnyAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
