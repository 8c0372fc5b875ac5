package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WbContentMediaDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbContentMediaDto>() {
  /**
   * Position in this list is the index selectName returns, so it must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("big", "c246x328")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "big")

  /**
   * 39 is the exact length: 21 for the prefix, 17 for the class name, 1 for the paren.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WbContentMediaDto").append(')')
  }

  /**
   * An absent key or a JSON null leaves the field null; a repeated key keeps the last value.
   */
  public override fun fromJson(reader: JsonReader): WbContentMediaDto {
    var big: String? = null
    var c246x328: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> big = nullableStringAdapter.fromJson(reader)
        1 -> c246x328 = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown fields are skipped, so extra fields don't fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WbContentMediaDto(
        big = big,
        c246x328 = c246x328,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WbContentMediaDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("big")
    nullableStringAdapter.toJson(writer, value_.big)

    writer.name("c246x328")
    nullableStringAdapter.toJson(writer, value_.c246x328)

    writer.endObject()
  }
}
