/*
 * Reads and writes DorsarixSgtinRequest as an object with one "sgtins" array of strings. The
 * property has no default, so fromJson needs no mask or reflective constructor and calls the
 * constructor directly. Other keys are skipped. Both a JSON null and a missing "sgtins" key make
 * fromJson throw.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class DorsarixSgtinRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixSgtinRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sgtins")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "sgtins")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DorsarixSgtinRequest").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixSgtinRequest {
    var sgtins: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "sgtins" key overwrites the earlier list, so the last one wins.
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
    // Reached only after the whole object is consumed, so a missing key is reported against the
    // reader's position at the object's end.
    return DorsarixSgtinRequest(
        sgtins = sgtins ?: throw Util.missingProperty("sgtins", "sgtins", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixSgtinRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sgtins")
    listOfStringAdapter.toJson(writer, value_.sgtins)
    writer.endObject()
  }
}
