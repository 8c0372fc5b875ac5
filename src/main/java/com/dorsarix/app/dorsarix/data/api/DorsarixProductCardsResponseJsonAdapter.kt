/*
 * Converts DorsarixProductCardsResponse to and from a JSON object whose data key holds an array of
 * product cards. Reading follows the same present-or-default scheme as the request wrapper. A data
 * key that was seen goes to the plain constructor, and an absent one goes to the reflective
 * default-arguments constructor cached in constructorRef. Writing emits the data array through the
 * list adapter.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each element goes through the DorsarixProductCardDto adapter, so a single malformed card fails the
 * whole response.
 */
internal class DorsarixProductCardsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixProductCardsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
    )

    private val listOfDorsarixProductCardDtoAdapter: JsonAdapter<List<DorsarixProductCardDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            DorsarixProductCardDto::class.java), emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<DorsarixProductCardsResponse>? = null

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("DorsarixProductCardsResponse").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DorsarixProductCardsResponse {
        // The local variable is named data_, and that name appears in the unexpectedNull message
        // below, while data is the JSON key.
        var data_: List<DorsarixProductCardDto>? = null

        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    data_ = listOfDorsarixProductCardDtoAdapter.fromJson(reader)
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    // Marks data as supplied; any other key leaves mask at -1.
                    mask = 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()
        if (mask == 0xFFFFFFFE.toInt()) {
            // All parameters with defaults are set.
            return DorsarixProductCardsResponse(
                data = data_!!
            )
        } else {
            // For example, the body {"other":1} skips other, keeps mask at -1 and lands here, so
            // data takes its default.
            val localConstructor: Constructor<DorsarixProductCardsResponse> =
                    this.constructorRef ?:
                        DorsarixProductCardsResponse::class.java.getDeclaredConstructor(List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(data_, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DorsarixProductCardsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // Each card is written by the DTO adapter, so its nullable fields follow that adapter's
        // rules.
        listOfDorsarixProductCardDtoAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
