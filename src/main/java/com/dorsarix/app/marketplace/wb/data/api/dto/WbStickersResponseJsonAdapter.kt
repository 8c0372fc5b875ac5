/*
 * Reads and writes WbStickersResponse as a JSON object with one "stickers" array, each element
 * handled by the WbStickerDto adapter Moshi supplies. Bit 0 of a mask records whether "stickers"
 * appeared. If it did, the normal constructor runs. Otherwise the defaults constructor, located
 * once by reflection and cached, fills in the empty-list default.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbStickersResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbStickersResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stickers")

  private val listOfWbStickerDtoAdapter: JsonAdapter<List<WbStickerDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WbStickerDto::class.java),
      emptySet(), "stickers")

  @Volatile
  private var constructorRef: Constructor<WbStickersResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WbStickersResponse").append(')') }

  override fun fromJson(reader: JsonReader): WbStickersResponse {
    var stickers: List<WbStickerDto>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          stickers = listOfWbStickerDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("stickers", "stickers", reader)
          // An explicit null has already thrown above, so clearing bit 0 here means a real list
          // was read.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"stickers":[]} leaves 0xfffffffe and takes the direct call, while {} keeps -1 and
    // falls to the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return WbStickersResponse(
          stickers = stickers as List<WbStickerDto>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        val constructorParams = arrayOf<Class<*>?>(
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
        localConstructor = WbStickersResponse::class.java.getDeclaredConstructor(*constructorParams)
        constructorRef = localConstructor
      }
      // A mask of -1 with stickers null makes the defaults constructor substitute emptyList().
      return localConstructor.newInstance(
          stickers,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WbStickersResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stickers")
    // Writes the name even for an empty list, producing "stickers":[].
    listOfWbStickerDtoAdapter.toJson(writer, value_.stickers)
    writer.endObject()
  }
}
