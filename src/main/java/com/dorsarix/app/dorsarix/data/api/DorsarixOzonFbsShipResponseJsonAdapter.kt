/*
 * Converts DorsarixOzonFbsShipResponse to and from a JSON object with a single key, ok, and skips
 * any other keys when reading. fromJson notes in a bitmask whether ok appeared. If it did, the
 * ordinary constructor is called. If not, the reflectively found, cached default-arguments
 * constructor is called, so ok becomes false. toJson always writes ok.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes the single ok flag of DorsarixOzonFbsShipResponse.
 */
class DorsarixOzonFbsShipResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DorsarixOzonFbsShipResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ok")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "ok")

    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsShipResponse>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonFbsShipResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): DorsarixOzonFbsShipResponse {
        var ok: Boolean? = false

        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A literal null for ok throws through Util.unexpectedNull instead of
                    // defaulting to false.
                    ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
                    // Setting a fixed mask with only bit 0 cleared is the same as clearing that
                    // bit, since ok is the only property.
                    mask = 0b11111111111111111111111111111110.toInt()
                }
            }
        }
        reader.endObject()
        // An object without ok, such as {}, leaves the mask at -1 and takes the reflective path
        // below.
        if (mask == 0b11111111111111111111111111111110.toInt()) {
            return DorsarixOzonFbsShipResponse(
                ok = ok!!,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: run {
                // The signature is the Boolean property, the int bitmask, then the marker. With
                // bit 0 set and null as the marker, ok takes its default of false.
                val constructorProperties = listOf<Class<*>>(Boolean::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER!!)
                val localConstructor = DorsarixOzonFbsShipResponse::class.java.getDeclaredConstructor(*constructorProperties.toTypedArray())
                this.constructorRef = localConstructor
                localConstructor
            }
            return localConstructor.newInstance(
                ok,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixOzonFbsShipResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.endObject()
    }
}
