/*
 * Reads and writes DorsarixPreflightResponse as a JSON object with the keys ok, message,
 * activation, license and sections, handing each value to the Moshi adapter for its type. fromJson
 * skips unknown keys, rejects an explicit null for ok and tracks the keys it has seen in a bit
 * mask. If all five keys appear, it calls the constructor directly. Otherwise a cached
 * default-argument constructor fills the missing fields with their declared defaults, and toJson
 * writes each field under its key.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixPreflightResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixPreflightResponse>() {
    /**
     * The position of each key is both the index selectName returns and the bit cleared in mask0,
     * so ok is bit 0 and sections is bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "message", "activation",
        "license", "sections")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "ok")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableDorsarixActivationInfoDtoAdapter:
            JsonAdapter<DorsarixActivationInfoDto?> = moshi.adapter(DorsarixActivationInfoDto::class.java,
        emptySet(), "activation")

    private val nullableDorsarixLicenseDtoAdapter: JsonAdapter<DorsarixLicenseDto?> =
        moshi.adapter(DorsarixLicenseDto::class.java, emptySet(), "license")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "sections")

    @Volatile
    private var constructorRef: Constructor<DorsarixPreflightResponse>? = null

    override fun fromJson(reader: JsonReader): DorsarixPreflightResponse {
        // This starts as false but counts only if ok is read; otherwise bit 0 stays set and the
        // constructor applies the default.
        var ok: Boolean? = false
        var message: String? = null
        var activation: DorsarixActivationInfoDto? = null
        var license: DorsarixLicenseDto? = null
        var sections: List<String>? = null
        // -1 sets every bit, and each key read clears one, so the bits still set mark the fields
        // the JSON left out.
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
                    // A JSON null for ok ends parsing with an exception naming the field, instead
                    // of storing null.
                    ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok",
                        reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    activation = nullableDorsarixActivationInfoDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    license = nullableDorsarixLicenseDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sections = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means bits 0 to 4 are all cleared. For example, {"ok":true,"message":"x"}
        // leaves 0xfffffffc, so the else branch runs and activation, license and sections take
        // their null defaults.
        if (mask0 == 0xffffffe0.toInt()) {
            return DorsarixPreflightResponse(
                ok = ok!!,
                message = message,
                activation = activation,
                license = license,
                sections = sections,
            )
        } else {
            // This is looked up once by reflection and then cached. The trailing Int receives
            // mask0, and the null argument fills the marker parameter.
            val localConstructor: Constructor<DorsarixPreflightResponse> = this.constructorRef ?:
                DorsarixPreflightResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, DorsarixActivationInfoDto::class.java,
                    DorsarixLicenseDto::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(ok, message, activation, license, sections,
                mask0, null)
        }
    }

    /**
     * Keys are written in the same order as options; whether null fields appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixPreflightResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value_.ok)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("activation")
        nullableDorsarixActivationInfoDtoAdapter.toJson(writer, value_.activation)
        writer.name("license")
        nullableDorsarixLicenseDtoAdapter.toJson(writer, value_.license)
        writer.name("sections")
        nullableListOfStringAdapter.toJson(writer, value_.sections)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("DorsarixPreflightResponse").append(')') }
}
