/*
 * Converts a JSON license object into a DorsarixLicenseDto and back. Each value goes to a Moshi
 * adapter: a boolean one for active, one nullable string adapter shared by title and text, and a
 * nested adapter for actions. fromJson clears one bit of mask0 for each key it reads. Unless all
 * four keys were read, it builds the DTO through a cached reflective constructor that applies the
 * defaults declared in DorsarixLicenseDto: false for isActive and null for the rest. toJson writes
 * all four keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixLicenseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixLicenseDto>() {
    @Volatile
    private var constructorRef: Constructor<DorsarixLicenseDto>? = null

    /**
     * selectName returns indexes 0 to 3 in this order, and they pick the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active", "title", "text", "actions")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!, emptySet(),
        "isActive"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(),
        "title"
    )

    /**
     * Comes from the same Moshi instance, so nested actions objects are read and written by
     * whatever adapter that instance provides for DorsarixLicenseActionsDto.
     */
    private val nullableDorsarixLicenseActionsDtoAdapter: JsonAdapter<DorsarixLicenseActionsDto?> =
        moshi.adapter<DorsarixLicenseActionsDto?>(
            DorsarixLicenseActionsDto::class.java, emptySet(), "actions"
        )

    override fun toString(): String = "GeneratedJsonAdapter(DorsarixLicenseDto)"

    override fun fromJson(reader: JsonReader): DorsarixLicenseDto {
        var isActive = false
        // Bits 1, 2, 4 and 8 stand for active, title, text and actions, so -16 means all four were
        // read. A repeated key keeps its last value.
        var mask0 = -1
        var title: String? = null
        var text: String? = null
        var actions: DorsarixLicenseActionsDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // isActive is a non-null Boolean, so an explicit null for active fails with an
                    // error that names isActive and the JSON key. Only a missing key falls back to
                    // false.
                    isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isActive", "active", reader
                    )
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    actions = nullableDorsarixLicenseActionsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four fields present: use the primary constructor, otherwise let defaults fill the gaps.
        if (mask0 == -16) {
            return DorsarixLicenseDto(
                isActive = isActive,
                title = title,
                text = text,
                actions = actions
            )
        }
        val localConstructor = constructorRef
        // Example: JSON with only active and actions gives mask0 = -1 & ~1 & ~8 = -10. That leaves
        // bits 2 and 4 set, so title and text take their null defaults, while the parsed isActive
        // and actions are kept.
        return (localConstructor ?: DorsarixLicenseDto::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            DorsarixLicenseActionsDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }).newInstance(
            /* isActive = */ isActive,
            /* title = */ title,
            /* text = */ text,
            /* actions = */ actions,
            /* mask0 = */ mask0,
            /* DefaultConstructorMarker = */ null
        )
    }

    override fun toJson(writer: JsonWriter, value_: DorsarixLicenseDto?) {
        // A null DTO throws before anything is written, so callers that may pass null must wrap
        // this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        booleanAdapter.toJson(writer, value_.isActive)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("actions")
        nullableDorsarixLicenseActionsDtoAdapter.toJson(writer, value_.actions)
        writer.endObject()
    }
}
