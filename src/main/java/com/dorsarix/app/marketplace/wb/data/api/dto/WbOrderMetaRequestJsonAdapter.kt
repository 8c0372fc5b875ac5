/*
 * Converts WbOrderMetaRequest to and from a JSON object that holds one "orders" array of longs,
 * and hands the list itself to a Moshi List<Long> adapter. Reading requires the key to be present
 * and non-null, and skips any other keys. Writing rejects a null value.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WbOrderMetaRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbOrderMetaRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orders")

  /**
   * The element type is boxed Long because a List can only hold objects.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "orders")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WbOrderMetaRequest").append(')') }

  override fun fromJson(reader: JsonReader): WbOrderMetaRequest {
    var orders: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for orders fails right here, while an absent key is caught only
          // after the object has been closed.
          orders = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orders", "orders", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Because the key check runs after endObject, the whole object is consumed before a missing
    // "orders" throws.
    return WbOrderMetaRequest(
      orders = orders ?: throw Util.missingProperty("orders", "orders", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WbOrderMetaRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orders")
    listOfLongAdapter.toJson(writer, value_.orders)
    writer.endObject()
  }
}
