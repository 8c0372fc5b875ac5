/*
 * Reads and writes WbMetaDetailDto objects with Moshi's streaming API. fromJson walks the object's
 * keys and dispatches each one, by its index in the options table, to a single shared nullable
 * string adapter. It skips unknown keys along with their values and builds the DTO only after
 * endObject. toJson emits key, value and decision in that order.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WbMetaDetailDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbMetaDetailDto>() {
  /**
   * Positions 0, 1 and 2 drive the when branches in fromJson. Reordering these names without
   * changing the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value", "decision")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "key")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WbMetaDetailDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): WbMetaDetailDto {
    var key: String? = null
    var value_: String? = null
    var decision: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = nullableStringAdapter.fromJson(reader)
        1 -> value_ = nullableStringAdapter.fromJson(reader)
        2 -> decision = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader at the next key. A known key
          // that appears twice simply overwrites its earlier value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WbMetaDetailDto(
        key = key,
        value = value_,
        decision = decision,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WbMetaDetailDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)

    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.`value`)

    writer.name("decision")
    nullableStringAdapter.toJson(writer, value_.decision)

    writer.endObject()
  }
}
