/*
 * Converts DorsarixPreflightRequest to and from a JSON object with the keys activation_code and
 * qr_payload, both handled as nullable strings. fromJson records which keys it saw in a bit mask.
 * If both keys appeared, it calls the constructor directly. Otherwise it uses a cached reflective
 * constructor that fills the unseen fields with their defaults.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixPreflightRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixPreflightRequest>() {
    /**
     * The order of these keys fixes the indexes selectName returns: 0 for activation_code, 1 for
     * qr_payload and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activation_code", "qr_payload")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "activationCode")

    @Volatile
    private var constructorRef: Constructor<DorsarixPreflightRequest>? = null

    override fun fromJson(reader: JsonReader): DorsarixPreflightRequest {
        var activationCode: String? = null
        var qrPayload: String? = null
        // All bits start set, and reading a key clears its bit, so any bit still set at the end
        // marks a field that was absent from the JSON.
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
                    activationCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    qrPayload = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // Only the case where both keys were seen leaves exactly 0xfffffffc. For example, JSON
        // with only activation_code gives -1 and ~1 = 0xfffffffe, so the else branch runs with bit
        // 1 still set and qrPayload takes its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return DorsarixPreflightRequest(
                activationCode = activationCode,
                qrPayload = qrPayload,
            )
        } else {
            // This is the Kotlin default-argument constructor, which takes the mask and a marker.
            // It is looked up once and then kept in the volatile field for later calls.
            val localConstructor: Constructor<DorsarixPreflightRequest> = this.constructorRef ?:
                DorsarixPreflightRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(activationCode, qrPayload, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixPreflightRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activation_code")
        nullableStringAdapter.toJson(writer, value_.activationCode)
        writer.name("qr_payload")
        nullableStringAdapter.toJson(writer, value_.qrPayload)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DorsarixPreflightRequest").append(')') }
}
