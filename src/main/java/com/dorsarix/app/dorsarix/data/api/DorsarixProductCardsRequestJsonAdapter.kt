/*
 * Converts DorsarixProductCardsRequest to and from a JSON object with a single items array.
 * fromJson records whether items appeared. If it did, the list is passed straight to the
 * constructor; otherwise the cached default-arguments constructor is called reflectively, so items
 * takes its declared default. toJson always writes items.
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
 * Each list element is parsed by the DorsarixProductCardItemRequest adapter obtained from moshi, so
 * one bad item fails the whole request.
 */
internal class DorsarixProductCardsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixProductCardsRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "items",
    )

    /**
     * Built once from moshi for List<DorsarixProductCardItemRequest>; each element is delegated to
     * the item adapter.
     */
    private val listOfDorsarixProductCardItemRequestAdapter: JsonAdapter<List<DorsarixProductCardItemRequest>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            DorsarixProductCardItemRequest::class.java), emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<DorsarixProductCardsRequest>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("DorsarixProductCardsRequest").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DorsarixProductCardsRequest {
        var items: List<DorsarixProductCardItemRequest>? = null

        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    items = listOfDorsarixProductCardItemRequestAdapter.fromJson(reader)
                    // "items": null is an error, not a request for the default; only an absent key
                    // yields the default.
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                    // With one defaulted parameter, clearing bit 0 is the same as assigning
                    // 0xFFFFFFFE; a repeated key simply assigns it again.
                    mask = 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()
        if (mask == 0xFFFFFFFE.toInt()) {
            // All parameters with defaults are set.
            return DorsarixProductCardsRequest(
                items = items!!
            )
        } else {
            // Reached only when items was absent: mask stays -1, bit 0 is set, and the constructor
            // substitutes the default list; the lookup is cached in constructorRef.
            val localConstructor: Constructor<DorsarixProductCardsRequest> =
                    this.constructorRef ?:
                        DorsarixProductCardsRequest::class.java.getDeclaredConstructor(List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(items, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DorsarixProductCardsRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfDorsarixProductCardItemRequestAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
