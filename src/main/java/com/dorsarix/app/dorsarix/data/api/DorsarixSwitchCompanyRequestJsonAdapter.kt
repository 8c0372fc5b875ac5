/*
 * Converts the three-field request to and from JSON with Moshi. fromJson reads each key by its
 * index in options into a local and records in mask0 which keys were present. When all three keys
 * were seen it calls the primary constructor; otherwise it calls the cached default-arguments
 * constructor. toJson writes the three keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixSwitchCompanyRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixSwitchCompanyRequest>() {
    /**
     * Key order here fixes the indexes selectName returns, so it must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "company_id",
            "activation_code",
            "qr_payload"
            )

    /**
     * Boxed Long type so the adapter can return null for a JSON null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "companyId")

    /**
     * Shared by both string properties, activation_code and qr_payload.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "activationCode")

    /**
     * Caches the reflective constructor lookup; volatile so a value stored by one thread is seen
     * by others.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixSwitchCompanyRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DorsarixSwitchCompanyRequest)"

    override fun fromJson(reader: JsonReader): DorsarixSwitchCompanyRequest {
        var companyId: Long? = null
        var activationCode: String? = null
        var qrPayload: String? = null
        // All 32 bits start set; each key read clears its own bit, from bit 0 for company_id to
        // bit 2 for qr_payload.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    companyId = nullableLongAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present and overrides the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    activationCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    qrPayload = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed with their values so the loop can go on to the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all three keys present, bits 0 to 2 are clear: -1 with bits 1, 2 and 4 removed
        // gives 0xfffffff8.
        if (mask0 == 0xfffffff8.toInt()) {
            return DorsarixSwitchCompanyRequest(
                    companyId = companyId,
                    activationCode = activationCode,
                    qrPayload = qrPayload
                    )
        }
        // Some fields were absent: the synthetic constructor applies their defaults by mask
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        // Looked up once per adapter; the parameters are the three properties, the int mask and
        // the default-constructor marker.
        if (localConstructor == null) {
            localConstructor =
                    DorsarixSwitchCompanyRequest::class.java.getDeclaredConstructor(java.lang.Long::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        }
        // Bits still set mark absent keys, and the constructor puts the declared null default in
        // their place; for example, reading only company_id gives 0xfffffffe, so activation code
        // and QR payload take defaults.
        return localConstructor.newInstance(companyId, activationCode, qrPayload, mask0, null)
    }

    /**
     * Every key is written even when its value is null; whether a null appears in the output is
     * left to the nullable adapters and the writer.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixSwitchCompanyRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company_id")
        nullableLongAdapter.toJson(writer, value_.companyId)
        writer.name("activation_code")
        nullableStringAdapter.toJson(writer, value_.activationCode)
        writer.name("qr_payload")
        nullableStringAdapter.toJson(writer, value_.qrPayload)
        writer.endObject()
    }
}
