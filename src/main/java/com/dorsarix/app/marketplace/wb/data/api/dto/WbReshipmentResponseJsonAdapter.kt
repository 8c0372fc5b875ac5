/*
 * Maps a WbReshipmentResponse to and from a JSON object whose "orders" array holds
 * WbReshipmentOrderDto entries. Each entry is read and written through the adapter Moshi supplies
 * for that type. fromJson loops over the object's names, skips unknown ones and records in mask0
 * whether "orders" appeared. That choice decides between the ordinary constructor and a
 * mask-taking one, which is found by reflection the first time it is needed and kept in
 * constructorRef. A missing "orders" therefore gives the class's empty-list default, while an
 * explicit null fails.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbReshipmentResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WbReshipmentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("orders")

    /**
     * Built once from the Moshi instance passed to the constructor, and shared by every fromJson
     * and toJson call.
     */
    private val listOfWbReshipmentOrderDtoAdapter: JsonAdapter<List<WbReshipmentOrderDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WbReshipmentOrderDto::class.java),
            emptySet(), "orders")

    @Volatile
    private var constructorRef: Constructor<WbReshipmentResponse>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("WbReshipmentResponse").append(')') }

    override fun fromJson(reader: JsonReader): WbReshipmentResponse {
        reader.beginObject()
        var orders: List<WbReshipmentOrderDto>? = null
        // -1 has every bit set; while bit 0 stays set, orders is to come from its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orders = listOfWbReshipmentOrderDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orders",
            "orders", reader)
                    // A duplicate "orders" key keeps the last list, and the bit stays cleared
                    // either way.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"orders": []} clears bit 0 and builds directly with the empty list that was
        // read, while {} keeps -1 and goes to the reflective branch.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return WbReshipmentResponse(
                orders = orders as List<WbReshipmentOrderDto>,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WbReshipmentResponse> = this.constructorRef ?:
                WbReshipmentResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stored so that later parses missing the orders key skip the reflective
                    // lookup.
                    this.constructorRef = it
                }
            // orders is null here, and the set bit 0 makes the constructor substitute emptyList()
            // for it.
            return localConstructor.newInstance(orders, mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WbReshipmentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orders")
        listOfWbReshipmentOrderDtoAdapter.toJson(writer, value_.orders)
        writer.endObject()
    }
}
