/*
 * Converts a carriages response between JSON and its Kotlin object through Moshi. fromJson records
 * in a bit mask whether "data" appeared. That mask chooses between the plain constructor and
 * Kotlin's default-argument constructor, which is found once by reflection and then cached. toJson
 * writes the single key back.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes DorsarixOzonFbsCarriagesResponse with "data" as the only known key; any other key
 * is skipped.
 */
internal class DorsarixOzonFbsCarriagesResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonFbsCarriagesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableListOfDorsarixOzonFbsCarriageDtoAdapter: JsonAdapter<List<DorsarixOzonFbsCarriageDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            DorsarixOzonFbsCarriageDto::class.java), emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsCarriagesResponse>? = null

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonFbsCarriagesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): DorsarixOzonFbsCarriagesResponse {
        reader.beginObject()
        var data: List<DorsarixOzonFbsCarriageDto>? = null
        // Each set bit marks a parameter still left to its default, and -1 starts with every bit
        // set.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableListOfDorsarixOzonFbsCarriageDtoAdapter.fromJson(reader)
                    // Clearing bit 0 records that "data" was present, even when its value was JSON
                    // null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"data":[]} leaves mask0 at 0xfffffffe and uses the primary constructor, while
        // an empty object {} keeps -1 and goes to the other branch.
        if (mask0 == 0xfffffffe.toInt()) {
            return DorsarixOzonFbsCarriagesResponse(
                data = data
            )
        } else {
            val localConstructor: Constructor<DorsarixOzonFbsCarriagesResponse> = this.constructorRef ?:
                DorsarixOzonFbsCarriagesResponse::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the marker slot, and the constructor applies the default for
            // each parameter whose bit is still set.
            return localConstructor.newInstance(
                data,
                mask0,
            null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DorsarixOzonFbsCarriagesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfDorsarixOzonFbsCarriageDtoAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
