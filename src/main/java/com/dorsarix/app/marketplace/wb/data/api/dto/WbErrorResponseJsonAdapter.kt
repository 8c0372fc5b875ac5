/*
 * Converts an error body between JSON and WbErrorResponse with Moshi's streaming reader and
 * writer. fromJson matches each object key against the options table by index and reads known
 * values through one shared nullable string adapter. It skips any other member and builds the
 * response once the object closes. toJson writes both keys in a fixed order.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WbErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbErrorResponse>() {
  /**
   * The index order here must match the when branches in fromJson: 0 fills message and 1 fills
   * code.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WbErrorResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): WbErrorResponse {
    var message: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = nullableStringAdapter.fromJson(reader)
        1 -> code = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WbErrorResponse(
        message = message,
        code = code,
    )
  }

  /**
   * A null response throws here, so callers need nullSafe() to emit JSON null. Null fields are
   * passed to the string adapter rather than dropped here.
   */
  public override fun toJson(writer: JsonWriter, value_: WbErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)

    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)

    writer.endObject()
  }
}
