/*
 * Reads and writes a WbOrderStatusResponse as a JSON object with one "orders" array, and hands
 * each element to the adapter Moshi supplies for WbOrderStatusDto. Because orders has a default,
 * fromJson uses a bit mask to record whether the key appeared. If it did, the plain constructor is
 * called directly. If not, a constructor that takes the mask is found by reflection, cached in
 * constructorRef and used, so the class default applies. toJson always writes the "orders" name
 * followed by the list.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbOrderStatusResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WbOrderStatusResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("orders")

    private val listOfWbOrderStatusDtoAdapter: JsonAdapter<List<WbOrderStatusDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WbOrderStatusDto::class.java),
            emptySet(), "orders")

    /**
     * Holds the mask-taking constructor once it has been looked up. Volatile makes a stored value
     * visible to other threads; if two threads race, each does the lookup and stores the result.
     */
    @Volatile
    private var constructorRef: Constructor<WbOrderStatusResponse>? = null

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("WbOrderStatusResponse").append(')') }

    override fun fromJson(reader: JsonReader): WbOrderStatusResponse {
        reader.beginObject()
        var orders: List<WbOrderStatusDto>? = null
        // All bits start set, which means "use the default"; bit 0 stands for the first
        // constructor parameter, orders.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orders = listOfWbOrderStatusDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orders",
            "orders", reader)
                    // Clearing bit 0 records that orders came from the JSON, which turns -1 into
                    // 0xfffffffe.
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
        // Equal only when orders was read. For {} the mask stays -1 and bit 0 is still set, so the
        // else branch lets the constructor supply emptyList().
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return WbOrderStatusResponse(
                orders = orders as List<WbOrderStatusDto>,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WbOrderStatusResponse> = this.constructorRef ?:
                WbOrderStatusResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // orders is always null here, since its bit was never cleared, and the set bit makes
            // the constructor use its default instead. The trailing null marker only selects this
            // overload.
            return localConstructor.newInstance(orders, mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WbOrderStatusResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orders")
        listOfWbOrderStatusDtoAdapter.toJson(writer, value_.orders)
        writer.endObject()
    }
}
