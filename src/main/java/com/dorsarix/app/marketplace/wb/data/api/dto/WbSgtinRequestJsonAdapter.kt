/*
 * Converts WbSgtinRequest to and from a JSON object whose only known name is "sgtins", an array of
 * strings. Reading matches names against a prebuilt options table and hands the array to a list
 * adapter taken from Moshi at construction. The field must be present and non-null. Writing emits
 * the same single name.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WbSgtinRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbSgtinRequest>() {
  /**
   * selectName returns index 0 for "sgtins" from this table and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sgtins")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "sgtins")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("WbSgtinRequest").append(')') }

  override fun fromJson(reader: JsonReader): WbSgtinRequest {
    var sgtins: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sgtins = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sgtins",
            "sgtins", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "sgtins" arrives here as null and fails with a missing-property error, while an
    // explicit JSON null has already failed inside the loop.
    return WbSgtinRequest(
        sgtins = sgtins ?: throw Util.missingProperty("sgtins", "sgtins", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WbSgtinRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sgtins")
    listOfStringAdapter.toJson(writer, value_.sgtins)
    writer.endObject()
  }
}
