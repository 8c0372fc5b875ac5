/*
 * Converts DorsarixOzonFbsLookupBarcodeRequest to and from JSON with one required string. fromJson
 * reads "barcode", skips other keys, and throws when the key is missing or null, so it needs no
 * mask or default constructor. toJson writes the field back under the same key.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DorsarixOzonFbsLookupBarcodeRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonFbsLookupBarcodeRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("barcode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "barcode")

    public override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonFbsLookupBarcodeRequest").append(')')
    }

    public override fun fromJson(reader: JsonReader): DorsarixOzonFbsLookupBarcodeRequest {
        // Null after the loop can only mean the key was never read, since a null value throws
        // earlier.
        var barcode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Example: {"barcode":null} throws unexpectedNull here, naming barcode as both
                    // the property and the JSON key.
                    barcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("barcode", "barcode", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"other":1} skips that pair and then fails here with missingProperty.
        return DorsarixOzonFbsLookupBarcodeRequest(
            barcode = barcode ?: throw Util.missingProperty("barcode", "barcode", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: DorsarixOzonFbsLookupBarcodeRequest?) {
        // Only a real object can be written; nullable values need this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("barcode")
        stringAdapter.toJson(writer, value.barcode)
        writer.endObject()
    }
}
