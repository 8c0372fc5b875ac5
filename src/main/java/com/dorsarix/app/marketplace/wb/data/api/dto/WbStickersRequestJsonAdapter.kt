/*
 * Maps WbStickersRequest to and from a JSON object whose only known name is "orders", an array of
 * numbers handled by a list-of-Long adapter taken from Moshi at construction. Unknown names are
 * skipped together with their values. A missing or null "orders" makes fromJson throw instead of
 * building the request.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WbStickersRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbStickersRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orders")

  /**
   * Uses the boxed Long type because list elements are objects, not primitives.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "orders")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WbStickersRequest").append(')') }

  override fun fromJson(reader: JsonReader): WbStickersRequest {
    var orders: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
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
    return WbStickersRequest(
        orders = orders ?: throw Util.missingProperty("orders", "orders", reader)
    )
  }

  /**
   * Throws on a null value; callers that need null output must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: WbStickersRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orders")
    listOfLongAdapter.toJson(writer, value_.orders)
    writer.endObject()
  }
}
