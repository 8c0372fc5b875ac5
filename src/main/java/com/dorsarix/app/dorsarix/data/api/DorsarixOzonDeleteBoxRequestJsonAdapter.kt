/*
 * Reads and writes DorsarixOzonDeleteBoxRequest, whose only field, box, is required and has no
 * default, so no mask or reflection is needed.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DorsarixOzonDeleteBoxRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixOzonDeleteBoxRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("box")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "box")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonDeleteBoxRequest").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixOzonDeleteBoxRequest {
    // Starting at null lets the code tell a missing box apart from a value that was read.
    var box: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected here as an unexpected null.
          box = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("box", "box", reader)
        }
      }
    }
    reader.endObject()
    return DorsarixOzonDeleteBoxRequest(
      box = box ?: throw Util.missingProperty("box", "box", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixOzonDeleteBoxRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("box")
    intAdapter.toJson(writer, value_.box)
    writer.endObject()
  }
}
