/*
 * Converts DorsarixAssemblyScanPayload to and from JSON. fromJson reads the three keys in one
 * pass. Only scanned_at has a default, so mask0 tracks whether it appeared, while barcode and
 * client_scan_id are checked after the object is closed. If scanned_at was seen, the payload is
 * built directly; otherwise a cached reflective default-argument constructor supplies its default.
 * toJson writes the three keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixAssemblyScanPayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixAssemblyScanPayload>() {
    /**
     * Index 0 is barcode, 1 is client_scan_id and 2 is scanned_at; selectName returns -1 for any
     * other key.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("barcode", "client_scan_id", "scanned_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "barcode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "scannedAt")

    /**
     * Keeps the default-argument constructor once it is found, so later calls skip the reflective
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixAssemblyScanPayload>? = null

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("DorsarixAssemblyScanPayload").append(')') }

    override fun fromJson(reader: JsonReader): DorsarixAssemblyScanPayload  {
        var barcode: String? = null
        var clientScanId: String? = null
        var scannedAt: String? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws a JsonDataException. No mask bit is cleared, because
                    // barcode has no default.
                    barcode = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("barcode", "barcode", reader)
                }
                1 -> {
                    clientScanId = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("clientScanId", "client_scan_id", reader)
                }
                2 -> {
                    scannedAt = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 (value 4), the parameter position of scannedAt: -1 becomes
                    // 0xfffffffb, which is -5.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // True only when scanned_at was read. If it is absent, mask0 stays -1 and the reflective
        // branch runs with bit 2 set, so scannedAt gets its default.
        if (mask0 == 0xfffffffb.toInt()) {
            // A missing barcode or client_scan_id throws a JsonDataException here, after the whole
            // object has been consumed.
            return DorsarixAssemblyScanPayload(
                barcode = barcode ?: throw Util.missingProperty("barcode", "barcode", reader),
                clientScanId = clientScanId ?: throw Util.missingProperty("clientScanId",
                        "client_scan_id", reader),
                scannedAt = scannedAt
            )
        } else {
            val localConstructor: Constructor<DorsarixAssemblyScanPayload> =
                constructorRef ?:
                DorsarixAssemblyScanPayload::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                barcode ?: throw Util.missingProperty("barcode", "barcode", reader),
                clientScanId ?: throw Util.missingProperty("clientScanId", "client_scan_id",
                        reader),
                scannedAt,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Throws on a null value; wrap the adapter with nullSafe() to accept one.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixAssemblyScanPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("barcode")
        stringAdapter.toJson(writer, value_.barcode)
        writer.name("client_scan_id")
        stringAdapter.toJson(writer, value_.clientScanId)
        writer.name("scanned_at")
        nullableStringAdapter.toJson(writer, value_.scannedAt)
        writer.endObject()
    }
}
