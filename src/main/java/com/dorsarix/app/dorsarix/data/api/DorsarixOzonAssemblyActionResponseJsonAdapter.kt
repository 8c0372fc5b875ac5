/*
 * Moshi adapter that reads and writes DorsarixOzonAssemblyActionResponse as a JSON object with the
 * keys assembly, stats and ozon, handing each value to an adapter taken from the supplied Moshi.
 * fromJson notes in a bit mask which keys appeared, then calls the primary constructor if all
 * three did, or otherwise a reflected default-arguments constructor that fills in the rest.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonAssemblyActionResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonAssemblyActionResponse>() {

    /**
     * The order here fixes the selectName results 0, 1 and 2 that fromJson tests for, and through
     * them the mask bit each key clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("assembly", "stats", "ozon")

    private val nullableDorsarixOzonAssemblyDtoAdapter: JsonAdapter<DorsarixOzonAssemblyDto?> =
        moshi.adapter(DorsarixOzonAssemblyDto::class.java, emptySet(), "assembly")

    private val nullableDorsarixOzonStatsDtoAdapter: JsonAdapter<DorsarixOzonStatsDto?> =
        moshi.adapter(DorsarixOzonStatsDto::class.java, emptySet(), "stats")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(),
            "ozon",
        )

    @Volatile
    private var constructorRef: Constructor<DorsarixOzonAssemblyActionResponse>? = null

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(DorsarixOzonAssemblyActionResponse)")
    }

    override fun fromJson(reader: JsonReader): DorsarixOzonAssemblyActionResponse {
        reader.beginObject()
        var assembly: DorsarixOzonAssemblyDto? = null
        var stats: DorsarixOzonStatsDto? = null
        var ozon: Map<String, String>? = null
        // Starts with every bit set; each key that is read clears its bit, so a bit still set
        // means the key was absent and its default applies.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    assembly = nullableDorsarixOzonAssemblyDtoAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    stats = nullableDorsarixOzonStatsDtoAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    ozon = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Keys not listed in options are consumed and ignored instead of failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all three keys seen, -1 with bits 1, 2 and 4 cleared is -8, so the plain
        // constructor is enough.
        if (mask == -8) {
            return DorsarixOzonAssemblyActionResponse(
                assembly = assembly,
                stats = stats,
                ozon = ozon,
            )
        }
        // Kotlin's synthetic default-arguments constructor takes the normal parameters plus an Int
        // mask and a marker; JSON holding only "assembly" leaves the mask at -2, so stats and ozon
        // get their null defaults.
        val localConstructor = constructorRef
            ?: DorsarixOzonAssemblyActionResponse::class.java.getDeclaredConstructor(
                DorsarixOzonAssemblyDto::class.java,
                DorsarixOzonStatsDto::class.java,
                Map::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
                .also { constructorRef = it }
        return localConstructor.newInstance(assembly, stats, ozon, mask, null)
    }

    /**
     * A null value throws; otherwise each key name is written, and null properties are passed on
     * to the delegate adapters.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixOzonAssemblyActionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assembly")
        nullableDorsarixOzonAssemblyDtoAdapter.toJson(writer, value_.assembly)
        writer.name("stats")
        nullableDorsarixOzonStatsDtoAdapter.toJson(writer, value_.stats)
        writer.name("ozon")
        nullableMapOfStringStringAdapter.toJson(writer, value_.ozon)
        writer.endObject()
    }
}
