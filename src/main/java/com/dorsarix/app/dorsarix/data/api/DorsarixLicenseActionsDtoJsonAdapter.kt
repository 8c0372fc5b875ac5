/*
 * Turns a JSON object with the keys retry_label, instruction_label and instruction_url into a
 * DorsarixLicenseActionsDto, and turns one back into JSON. fromJson uses a bitmask to record which
 * of the three keys it read. If it read all three, it calls the plain constructor; otherwise it
 * uses a cached reflective constructor that lets Kotlin defaults fill the missing keys. toJson
 * always writes all three keys in the same fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixLicenseActionsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixLicenseActionsDto>() {
    /**
     * Found on the first decode that lacks a key, then reused. If two first calls run at once,
     * each may do the lookup, and whichever write lands last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<DorsarixLicenseActionsDto>? = null

    /**
     * This order sets the indexes that selectName returns, so it must match the 0, 1 and 2
     * branches in fromJson; an unlisted key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("retry_label", "instruction_label", "instruction_url"
    )

    /**
     * One adapter decodes and encodes all three string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(),
        "retryLabel"
    )

    override fun toString(): String = "GeneratedJsonAdapter(DorsarixLicenseActionsDto)"

    override fun fromJson(reader: JsonReader): DorsarixLicenseActionsDto {
        var retryLabel: String? = null
        var instructionLabel: String? = null
        var instructionUrl: String? = null
        // Starts with every bit set, and each key read clears its bit (1, 2 or 4), so -8 means all
        // three were read. A key sent with an explicit null still clears its bit, so that null
        // wins over the default. A repeated key keeps its last value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    retryLabel = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    instructionLabel = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    instructionUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three fields present: use the primary constructor, otherwise let defaults fill the gaps.
        if (mask == -8) {
            return DorsarixLicenseActionsDto(
                retryLabel = retryLabel,
                instructionLabel = instructionLabel,
                instructionUrl = instructionUrl
            )
        }
        val localConstructor = constructorRef
        // Each set bit tells this constructor to use the declared default for that parameter. For
        // example, JSON with only retry_label leaves the mask at -1 & ~1 = -2, so instructionLabel
        // and instructionUrl take their defaults.
        return (localConstructor
            ?: DorsarixLicenseActionsDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }).newInstance(
            /* retryLabel = */ retryLabel,
            /* instructionLabel = */ instructionLabel,
            /* instructionUrl = */ instructionUrl,
            /* mask = */ mask,
            /* DefaultConstructorMarker = */ null
        )
    }

    /**
     * Null fields pass through the string adapter and the writer's null handling, so whether their
     * names appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixLicenseActionsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("retry_label")
        nullableStringAdapter.toJson(writer, value_.retryLabel)
        writer.name("instruction_label")
        nullableStringAdapter.toJson(writer, value_.instructionLabel)
        writer.name("instruction_url")
        nullableStringAdapter.toJson(writer, value_.instructionUrl)
        writer.endObject()
    }
}
