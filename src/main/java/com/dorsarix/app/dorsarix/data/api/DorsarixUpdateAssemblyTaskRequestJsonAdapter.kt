/*
 * Converts the update-assembly-task request body between JSON and its Kotlin class using Moshi.
 * fromJson reads the known keys and records in a bit mask which ones appeared. It then calls
 * either the primary constructor or the Kotlin defaults constructor, so absent keys get their
 * declared defaults. toJson writes both keys back out.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixUpdateAssemblyTaskRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixUpdateAssemblyTaskRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("scan_mode", "status")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "scanMode")

    override fun toString(): String =
        "GeneratedJsonAdapter(DorsarixUpdateAssemblyTaskRequest)"

    override fun fromJson(reader: JsonReader): DorsarixUpdateAssemblyTaskRequest {
        var scanMode: String? = null
        var status: String? = null
        // Starts with every bit set, and each key that is read clears its bit, so a set bit means
        // that parameter was absent and must take its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0    -> { scanMode = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1    -> { status   = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, meaning both keys were read.
        if (mask == -4) {
            return DorsarixUpdateAssemblyTaskRequest(scanMode, status)
        }
        // Fall back to the synthetic defaults constructor, cached after the first lookup
        val ctor = constructorRef ?: DorsarixUpdateAssemblyTaskRequest::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The mask keeps the bits of missing keys. For example, reading only status gives -3, so
        // bit 0 makes scanMode fall back to its default. The trailing null fills the marker
        // parameter.
        return ctor.newInstance(scanMode, status, mask, null)
    }

    @Volatile private var constructorRef: Constructor<DorsarixUpdateAssemblyTaskRequest>? = null

    override fun toJson(writer: JsonWriter, value_: DorsarixUpdateAssemblyTaskRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("scan_mode")
        nullableStringAdapter.toJson(writer, value_.scanMode)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
