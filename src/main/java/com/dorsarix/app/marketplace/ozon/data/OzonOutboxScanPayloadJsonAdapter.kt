/*
 * Reads and writes OzonOutboxScanPayload as a JSON object with a required "barcode" string and an
 * optional "marking" string. In the options, index 0 is barcode and index 1 is marking, so the
 * when branches depend on the order of names in Options.of. Unknown names are skipped, and a
 * repeated name keeps its last value.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OzonOutboxScanPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<OzonOutboxScanPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("barcode", "marking")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "barcode")

    /**
     * Looked up with the same String type as stringAdapter. Only the declared nullability differs,
     * which lets marking accept a JSON null while barcode rejects one.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "marking")

    override fun toString(): String = buildString { append("GeneratedJsonAdapter(").append("OzonOutboxScanPayload").append(')')
      }

    @Suppress("UNCHECKED_CAST", "UnusedUnaryOperator")
    override fun fromJson(reader: JsonReader): OzonOutboxScanPayload {
        var barcode: String? = null
        var marking: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> barcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("barcode", "barcode", reader)
                // A missing marking and an explicit null both end up as null, so {"barcode":"A"}
                // and {"barcode":"A","marking":null} parse the same way.
                1 -> marking = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Barcode is checked only here, after the whole object is read, so a missing barcode is
        // reported even when the other fields parsed.
        return OzonOutboxScanPayload(
            barcode = barcode ?: throw Util.missingProperty("barcode", "barcode", reader),
            marking = marking,
        )
    }

    override fun toJson(writer: JsonWriter, value: OzonOutboxScanPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("barcode")
        stringAdapter.toJson(writer, value.barcode)
        writer.name("marking")
        nullableStringAdapter.toJson(writer, value.marking)
        writer.endObject()
    }
}
