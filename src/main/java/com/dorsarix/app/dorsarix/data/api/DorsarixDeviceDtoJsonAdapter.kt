/*
 * Reads and writes DorsarixDeviceDto as a JSON object with keys id, uuid and name, passing each
 * value to a nullable Long or String adapter from Moshi. fromJson records which keys appeared in a
 * bitmask. When all three appeared it calls the constructor directly; otherwise it calls the
 * cached Kotlin defaults constructor, so absent keys take their declared defaults.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixDeviceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixDeviceDto>() {
    /**
     * Index i here selects branch i in fromJson (0 id, 1 uuid, 2 name), so reordering these names
     * breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * Cached after the first reflective lookup and volatile so other threads see it; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixDeviceDto>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DorsarixDeviceDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DorsarixDeviceDto {
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        // One bit per parameter, all set at the start. Reading a key clears its bit even when the
        // value is JSON null, so an explicit null replaces the default. A repeated key overwrites
        // the value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three bits cleared. Example: a body with only id and name gives -1 & ~1 & ~4 =
        // 0xfffffffa, so uuid gets its default.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DorsarixDeviceDto(
                id = id,
                uuid = uuid,
                name = name,
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
            DorsarixDeviceDto::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Arguments are the declared parameters in order, then the mask naming which ones to
        // default, then null for the marker.
        return localConstructor.newInstance(
            id,
            uuid,
            name,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixDeviceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
