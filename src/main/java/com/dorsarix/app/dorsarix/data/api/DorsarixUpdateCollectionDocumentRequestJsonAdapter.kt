/*
 * Converts the update-collection-document request body, with its title, scan mode and barcode
 * format list, between JSON and its Kotlin class using Moshi. fromJson tracks the keys it reads in
 * a bit mask and picks the primary or defaults constructor from it. The reflective constructor is
 * cached in constructorRef. toJson always writes all three keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixUpdateCollectionDocumentRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixUpdateCollectionDocumentRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "scan_mode", "barcode_formats")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Builds the parameterized List<String> type so Moshi supplies an adapter for the
     * barcode_formats array.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "barcodeFormats",
        )

    override fun toString(): String = "GeneratedJsonAdapter(DorsarixUpdateCollectionDocumentRequest)"

    override fun fromJson(reader: JsonReader): DorsarixUpdateCollectionDocumentRequest {
        var title: String? = null
        var scanMode: String? = null
        var barcodeFormats: List<String>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys outside options are skipped along with their values instead of failing the
            // parse.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { title = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { scanMode = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { barcodeFormats = nullableListOfStringAdapter.fromJson(reader); mask = mask and 4.inv() }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared, so all three keys were read and no defaults are
        // needed.
        if (mask == -8) {
            return DorsarixUpdateCollectionDocumentRequest(title, scanMode, barcodeFormats)
        }
        // Fall back to the synthetic defaults constructor, cached after the first lookup
        val ctor = constructorRef ?: DorsarixUpdateCollectionDocumentRequest::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // For example, reading only title leaves the mask at -2, so bits 1 and 2 make scanMode and
        // barcodeFormats take their defaults.
        return ctor.newInstance(title, scanMode, barcodeFormats, mask, null)
    }

    /**
     * Volatile so a constructor stored by one thread is seen by others; concurrent first calls may
     * each repeat the lookup.
     */
    @Volatile private var constructorRef: Constructor<DorsarixUpdateCollectionDocumentRequest>? = null

    override fun toJson(writer: JsonWriter, value_: DorsarixUpdateCollectionDocumentRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("scan_mode")
        nullableStringAdapter.toJson(writer, value_.scanMode)
        writer.name("barcode_formats")
        nullableListOfStringAdapter.toJson(writer, value_.barcodeFormats)
        writer.endObject()
    }
}
