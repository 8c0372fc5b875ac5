/*
 * Converts DorsarixAppendCollectionScansRequest to and from a JSON object with a single "scans"
 * array, handing the list itself to a Moshi list adapter that is built once in the constructor.
 * fromJson records in a bit mask whether "scans" appeared. When it did, the public constructor is
 * called directly; otherwise a cached reflective constructor receives the mask and a null list,
 * and the Kotlin default-argument logic chooses the value.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixAppendCollectionScansRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixAppendCollectionScansRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scans")

    private val listOfDorsarixCollectionScanPayloadAdapter:
            JsonAdapter<List<DorsarixCollectionScanPayload>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            DorsarixCollectionScanPayload::class.java), emptySet(), "scans")

    @Volatile
    private var constructorRef: Constructor<DorsarixAppendCollectionScansRequest>? =
        null

    override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("DorsarixAppendCollectionScansRequest")
            append(')')
        }

    override fun fromJson(reader: JsonReader): DorsarixAppendCollectionScansRequest {
        var scans: List<DorsarixCollectionScanPayload>? = null
        // Bit 0 set means "scans" has not been read yet, and reading it clears that bit. A full
        // read therefore leaves 0xfffffffe, and an absent key leaves -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "scans" is not stored; it throws the exception built by
                    // Util.unexpectedNull, which names both the property and the JSON key.
                    scans = listOfDorsarixCollectionScanPayloadAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("scans", "scans", reader)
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
        if (mask0 == 0xfffffffe.toInt()) {
            return DorsarixAppendCollectionScansRequest(
                scans = scans!!
            )
        } else {
            // The signature is (List, int mask, marker). It is looked up once and then reused from
            // constructorRef.
            val localConstructor: Constructor<DorsarixAppendCollectionScansRequest> =
                this.constructorRef ?:
                    DorsarixAppendCollectionScansRequest::class.java.getDeclaredConstructor(
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            return localConstructor.newInstance(
                scans,
                mask0,
                null
            )
        }
    }

    /**
     * Only non-null values can be written, and the written object always carries the "scans" key.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixAppendCollectionScansRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scans")
        listOfDorsarixCollectionScanPayloadAdapter.toJson(writer, value_.scans)
        writer.endObject()
    }
}
