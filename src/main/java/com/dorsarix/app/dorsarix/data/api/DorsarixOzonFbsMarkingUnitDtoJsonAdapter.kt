/*
 * Converts DorsarixOzonFbsMarkingUnitDto to and from a JSON object with the keys index, code,
 * state and label. Reading stores each recognised key in a local variable and clears that key's
 * bit in a mask. If all four keys appeared, the primary constructor is called. Otherwise the
 * default-argument constructor is looked up by reflection, cached, and used, so absent properties
 * take their declared defaults. Writing always emits all four keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonFbsMarkingUnitDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonFbsMarkingUnitDto>() {
    /**
     * Each key's position here is the number selectName returns below, so this order must match
     * the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("index", "code", "state", "label")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "index")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Set on the first read that misses a key and reused afterwards; volatile so other threads see
     * the stored reference, though two first reads may both look it up.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsMarkingUnitDto>? = null

    override fun fromJson(reader: JsonReader): DorsarixOzonFbsMarkingUnitDto {
        // These starting values are placeholders only; a missing key leaves its bit set, and the
        // constructor's default is used instead.
        var index: kotlin.Int = 0
        var code: kotlin.String? = null
        var state: kotlin.String? = null
        var label: kotlin.String? = null
        // Bit 1 is index, 2 is code, 4 is state and 8 is label; a bit is cleared only when its key
        // is read, and bits still set mark parameters to default.
        var mask: kotlin.Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for index is rejected with an exception naming the field rather
                    // than falling back to 0.
                    index = intAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("index", "index", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // Seeing every key clears exactly the low four bits of -1, giving 0xfffffff0.
        if (mask == 0xfffffff0.toInt()) {
            return DorsarixOzonFbsMarkingUnitDto(
                index = index,
                code = code,
                state = state,
                label = label,
            )
        } else {
            // Example: JSON with only index and code leaves mask 0xfffffffc, so state and label
            // take their defaults through this constructor, whose last two parameters are the mask
            // and a marker passed as null.
            val localConstructor: Constructor<DorsarixOzonFbsMarkingUnitDto> =
                this.constructorRef ?:
                    DorsarixOzonFbsMarkingUnitDto::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType,
                        kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java,
                        kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                index,
                code,
                state,
                label,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixOzonFbsMarkingUnitDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonFbsMarkingUnitDto").append(')')
    }
}
