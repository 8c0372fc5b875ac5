/*
 * Reads and writes WbCardsListRequest as a JSON object holding one "settings" field and passes the
 * nested value to the WbCardsListSettings adapter obtained from Moshi. Unknown names are skipped,
 * and settings must be present and non-null in both directions.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WbCardsListRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbCardsListRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("settings")

  private val wbCardsListSettingsAdapter: JsonAdapter<WbCardsListSettings> =
      moshi.adapter(WbCardsListSettings::class.java, emptySet(), "settings")

  override fun toString(): String = "GeneratedJsonAdapter(WbCardsListRequest)"

  override fun fromJson(reader: JsonReader): WbCardsListRequest {
    var settings: WbCardsListSettings? = null
    reader.beginObject()
    while(reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for any other name.
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, separately from an absent field, which is
        // checked after the loop.
        0 -> settings = wbCardsListSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings", "settings", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // settings has no default, so a missing field throws instead of building an object.
    return WbCardsListRequest(
        settings = settings ?: throw Util.missingProperty("settings", "settings", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WbCardsListRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("settings")
    wbCardsListSettingsAdapter.toJson(writer, value.settings)
    writer.endObject()
  }
}
