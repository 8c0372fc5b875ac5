/*
 * Reads and writes DorsarixOzonAssemblyStateRequest JSON for Moshi. Both properties are required
 * and have no defaults, so no bit mask or cached reflective constructor is needed, and fromJson
 * calls the primary constructor directly once it has both keys. List elements are decoded and
 * encoded by whatever adapter the Moshi instance supplies for DorsarixOzonBoxDto.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DorsarixOzonAssemblyStateRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorsarixOzonAssemblyStateRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("current_box", "boxes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "currentBox")

    /**
     * Built from a parameterized List type so that Moshi resolves the element adapter; an
     * exception from any one box propagates and fails the whole request.
     */
    private val listOfDorsarixOzonBoxDtoAdapter: JsonAdapter<List<DorsarixOzonBoxDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixOzonBoxDto::class.java),
        emptySet(), "boxes")

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonAssemblyStateRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): DorsarixOzonAssemblyStateRequest {
        var currentBox: Int? = null
        var boxes: List<DorsarixOzonBoxDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null is rejected here, and an absent key is rejected after the
                    // loop by missingProperty; a repeated key keeps its last value.
                    currentBox = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentBox",
                        "current_box", reader)
                }
                1 -> {
                    boxes = listOfDorsarixOzonBoxDtoAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("boxes", "boxes", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DorsarixOzonAssemblyStateRequest(
            currentBox = currentBox ?: throw Util.missingProperty("currentBox", "current_box",
                reader),
            boxes = boxes ?: throw Util.missingProperty("boxes", "boxes", reader)
        )
    }

    /**
     * Writes current_box before boxes; null input throws rather than writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: DorsarixOzonAssemblyStateRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_box")
        intAdapter.toJson(writer, value_.currentBox)
        writer.name("boxes")
        listOfDorsarixOzonBoxDtoAdapter.toJson(writer, value_.boxes)
        writer.endObject()
    }
}
