/*
 * Converts a WbOrderStatusRequest to and from a JSON object that holds one "orders" array of
 * longs. fromJson matches each name against the options table and passes the "orders" value to a
 * list adapter taken from Moshi. It skips every other name and then requires that "orders" was
 * seen. toJson writes that single field back through the same list adapter. The fields are all
 * vals, so the adapter keeps no state that changes between calls.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WbOrderStatusRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WbOrderStatusRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("orders")

    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "orders")

    /**
     * Capacity 42 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 20 for
     * the class name and one for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("WbOrderStatusRequest").append(')') }

    override fun fromJson(reader: JsonReader): WbOrderStatusRequest {
        reader.beginObject()
        var orders: List<Long>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "orders" fails here instead of reaching the
                // missing-property check. A repeated "orders" key overwrites the earlier value, so
                // the last one wins.
                0 -> orders = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orders",
            "orders", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input such as {} ends here with a missing-property error, because the request has no
        // default for orders.
        return WbOrderStatusRequest(
            orders = orders ?: throw Util.missingProperty("orders", "orders", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WbOrderStatusRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orders")
        listOfLongAdapter.toJson(writer, value_.orders)
        writer.endObject()
    }
}
