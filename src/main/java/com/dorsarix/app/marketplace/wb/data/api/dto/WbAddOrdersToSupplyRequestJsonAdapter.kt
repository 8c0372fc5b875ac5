/*
 * Converts WbAddOrdersToSupplyRequest to and from a JSON object with the single key "orders". The
 * list itself is handled by a Moshi List<Long> adapter that is built once in the constructor.
 * Reading walks every name in the object, keeps the "orders" value and skips all other keys;
 * writing emits only that key.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```
 * // WbAddOrdersToSupplyRequest.kt
 *
 * @JsonClass(generateAdapter = true)
 * data class WbAddOrdersToSupplyRequest(
 *   val orders: List<Long>
 * )
 * ```
 */
public class WbAddOrdersToSupplyRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbAddOrdersToSupplyRequest>() {
  /**
   * selectName returns 0 for "orders" and -1 for any name not in this set.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orders")

  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "orders")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("WbAddOrdersToSupplyRequest)") }

  public override fun fromJson(reader: JsonReader): WbAddOrdersToSupplyRequest {
    var orders: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, and a repeated "orders" key replaces the list read
        // earlier.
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
    // The field has no default, so an object without "orders" throws instead of producing an empty
    // request.
    return WbAddOrdersToSupplyRequest(
        orders = orders ?: throw Util.missingProperty("orders", "orders", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WbAddOrdersToSupplyRequest?) {
    if (value_ == null) {
      // Callers that need to write null must wrap the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orders")
    listOfLongAdapter.toJson(writer, value_.orders)
    writer.endObject()
  }
}
