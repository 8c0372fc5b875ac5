/*
 * Reads and writes WbCardsListResponse as a JSON object with a "cards" array. Each element is
 * decoded by the WbContentCardDto adapter that Moshi resolves for the parameterized List type, and
 * unknown names are skipped.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WbCardsListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbCardsListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cards")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi resolves a WbContentCardDto
   * adapter for each element.
   */
  private val listOfWbContentCardDtoAdapter: JsonAdapter<List<WbContentCardDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WbContentCardDto::class.java),
      emptySet(), "cards")

  override fun toString(): String = "GeneratedJsonAdapter(WbCardsListResponse)"

  override fun fromJson(reader: JsonReader): WbCardsListResponse {
    var cards: List<WbContentCardDto>? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null array throws, while an absent field falls back to empty below.
        0 -> cards = listOfWbContentCardDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cards", "cards", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Repeats the class's emptyList() default by hand, so any change to that default must be
    // mirrored here.
    return WbCardsListResponse(
        cards = cards ?: emptyList()
    )
  }

  override fun toJson(writer: JsonWriter, value: WbCardsListResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cards")
    listOfWbContentCardDtoAdapter.toJson(writer, value.cards)
    writer.endObject()
  }
}
