/*
 * Reads and writes WbCardsListSettings as a JSON object with "cursor" and "filter" and hands each
 * nested object to the adapter Moshi provides for its type. Reading accepts the fields in any
 * order and skips unknown names. Once the object closes, a missing cursor becomes a new
 * WbCardsListCursor, while a missing filter throws. Writing always emits cursor first and then
 * filter.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WbCardsListSettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbCardsListSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cursor", "filter")

  private val wbCardsListCursorAdapter: JsonAdapter<WbCardsListCursor> =
      moshi.adapter(WbCardsListCursor::class.java, emptySet(), "cursor")

  private val wbCardsListFilterAdapter: JsonAdapter<WbCardsListFilter> =
      moshi.adapter(WbCardsListFilter::class.java, emptySet(), "filter")

  override fun toString(): String = "GeneratedJsonAdapter(WbCardsListSettings)"

  override fun fromJson(reader: JsonReader): WbCardsListSettings {
    var cursor: WbCardsListCursor? = null
    var filter: WbCardsListFilter? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for cursor or filter throws rather than taking the default, because the
        // default applies only when the name is absent.
        0 -> cursor = wbCardsListCursorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cursor", "cursor", reader)
        1 -> filter = wbCardsListFilterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filter", "filter", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The cursor fallback repeats the constructor default by hand, so keep the two in step if that
    // default changes.
    return WbCardsListSettings(
        cursor = cursor ?: WbCardsListCursor(),
        filter = filter ?: throw Util.missingProperty("filter", "filter", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WbCardsListSettings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cursor")
    wbCardsListCursorAdapter.toJson(writer, value.cursor)
    writer.name("filter")
    wbCardsListFilterAdapter.toJson(writer, value.filter)
    writer.endObject()
  }
}
