/*
 * Converts WbNewOrdersResponse to and from a JSON object whose only read key is "orders", a list
 * of WbOrderDto. fromJson tracks in mask0 whether that key appeared. When it did, the list goes
 * straight to the constructor. When it did not, the reflective defaults constructor, cached in
 * constructorRef, supplies the default. toJson writes the list back under the same key.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbNewOrdersResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WbNewOrdersResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("orders")

    /**
     * Built from Types.newParameterizedType so each element is decoded by the adapter Moshi
     * resolves for WbOrderDto.
     */
    private val listOfWbOrderDtoAdapter: JsonAdapter<List<WbOrderDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WbOrderDto::class.java),
            emptySet(), "orders")

    @Volatile
    private var constructorRef: Constructor<WbNewOrdersResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WbNewOrdersResponse)"

    override fun fromJson(reader: JsonReader): WbNewOrdersResponse {
        var mask0 = -1
        var orders: List<WbOrderDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped name and value together, so extra fields in the
            // response do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit "orders": null throws unexpectedNull instead of falling back to
                    // the default; only a missing key gets the default.
                    orders = listOfWbOrderDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orders", "orders", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Bit 0 is cleared only after a non-null list is assigned, so when mask0 is -2, orders is
        // set and the !! cannot throw.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters were present
            @Suppress("UNCHECKED_CAST")
            WbNewOrdersResponse(
                orders = orders!!
            )
        } else {
            // Reflection with default masks
            val localConstructor = this.constructorRef ?:
                WbNewOrdersResponse::class.java.getDeclaredConstructor(List::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: {"other":1} skips the key and leaves mask0 at -1. The constructor then
            // receives orders = null with bit 0 set, so it uses the emptyList() default.
            localConstructor.newInstance(
                orders,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WbNewOrdersResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orders")
        listOfWbOrderDtoAdapter.toJson(writer, value_.orders)
        writer.endObject()
    }
}
