/*
 * Converts DorsarixOzonFbsLabelsResponse to and from JSON with two optional strings that share one
 * nullable adapter. fromJson clears one mask bit for each known key it meets. If both keys
 * appeared it calls the plain constructor; otherwise it passes the mask to Kotlin's
 * default-argument constructor, which is cached after its first reflective lookup. toJson always
 * writes both keys.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DorsarixOzonFbsLabelsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonFbsLabelsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content_type", "file_base64")

    /**
     * One adapter serves both fields; "contentType" is only the name passed at lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "contentType")

    @Volatile
    private var constructorRef: Constructor<DorsarixOzonFbsLabelsResponse>? = null

    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonFbsLabelsResponse").append(')')
    }

    public override fun fromJson(reader: JsonReader): DorsarixOzonFbsLabelsResponse {
        var contentType: String? = null
        var fileBase64: String? = null
        // All bits start set, so every parameter begins as defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contentType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fileBase64 = nullableStringAdapter.fromJson(reader)
                    // Bit 1 belongs to fileBase64 and bit 0 to contentType.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has bits 0 and 1 cleared, so this branch needs both keys present. Example:
        // {"content_type":"x"} leaves 0xfffffffd and goes to the reflective branch.
        return if (mask0 == 0xfffffffc.toInt()) {
            DorsarixOzonFbsLabelsResponse(
                contentType = contentType,
                fileBase64 = fileBase64
            )
        } else {
            val localConstructor: Constructor<DorsarixOzonFbsLabelsResponse> = this.constructorRef
                ?: DorsarixOzonFbsLabelsResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Arguments follow the declared order: two strings, the mask, then null for the
            // marker; the set bits tell the constructor which defaults to apply.
            localConstructor.newInstance(
                contentType,
                fileBase64,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: DorsarixOzonFbsLabelsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content_type")
        nullableStringAdapter.toJson(writer, value.contentType)
        writer.name("file_base64")
        nullableStringAdapter.toJson(writer, value.fileBase64)
        writer.endObject()
    }
}
