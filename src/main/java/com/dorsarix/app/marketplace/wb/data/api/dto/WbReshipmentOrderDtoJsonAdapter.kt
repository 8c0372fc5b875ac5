/*
 * Converts a WbReshipmentOrderDto to and from a JSON object with "id" and "article", and skips any
 * other names. fromJson matches names by their index in options. It reads id with a primitive long
 * adapter and article with a nullable string adapter. id is required on both construction paths.
 * The presence of article is tracked in a bit mask, and when article is absent its class default
 * is filled in through a constructor found by reflection and then cached. toJson writes id and
 * then article.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbReshipmentOrderDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WbReshipmentOrderDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "article")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "article")

    @Volatile
    private var constructorRef: Constructor<WbReshipmentOrderDto>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("WbReshipmentOrderDto").append(')') }

    override fun fromJson(reader: JsonReader): WbReshipmentOrderDto {
        reader.beginObject()
        var id: Long? = null
        var article: String? = null
        // Bits left set mean "use the default". Bit 1 matches article, the second parameter. Bit 0
        // belongs to id, which has no default, and is never cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null from the long adapter fails at once with an error naming id; an id that
                // is absent altogether is caught after the loop.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
                1 -> {
                    article = nullableStringAdapter.fromJson(reader)
                    // Unlike id, an explicit null for article is accepted and still clears bit 1,
                    // so {"id": 7, "article": null} takes the direct constructor path.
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
        // Example: {"id": 7, "article": "A1"} gives 0xfffffffd and the direct call, while {"id":
        // 7} leaves -1 and sends article to its default through the reflective path.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WbReshipmentOrderDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                article = article,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<WbReshipmentOrderDto> = this.constructorRef ?:
                WbReshipmentOrderDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The missing-id check is repeated on this path because id has no default, whichever
            // constructor ends up being used.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                article,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WbReshipmentOrderDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("article")
        nullableStringAdapter.toJson(writer, value_.article)
        writer.endObject()
    }
}
