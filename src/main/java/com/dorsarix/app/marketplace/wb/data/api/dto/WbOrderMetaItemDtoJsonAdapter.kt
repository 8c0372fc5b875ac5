/*
 * Reads and writes WbOrderMetaItemDto with the same scheme as the order adapter. Names are matched
 * by their index in options, and id is required. When meta or metaDetails appears, it clears mask
 * bit 1 or 2. After the object ends, the mask picks either the direct constructor or the cached
 * reflective defaults constructor.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbOrderMetaItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WbOrderMetaItemDto>() {
  /**
   * These indexes 0, 1 and 2 must stay aligned with the when branches and mask bits in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "meta", "metaDetails")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableWbMetaDtoAdapter: JsonAdapter<WbMetaDto?> = moshi.adapter(WbMetaDto::class.java, emptySet(), "meta")

  private val nullableListOfWbMetaDetailDtoAdapter: JsonAdapter<List<WbMetaDetailDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WbMetaDetailDto::class.java),
      emptySet(), "metaDetails")

  /**
   * Volatile cache for the defaults constructor, filled on the first read that leaves a mask bit
   * set.
   */
  @Volatile
  private var constructorRef: Constructor<WbOrderMetaItemDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(WbOrderMetaItemDto)"

  override fun fromJson(reader: JsonReader): WbOrderMetaItemDto {
    var id: Long? = null
    var meta: WbMetaDto? = null
    var metaDetails: List<WbMetaDetailDto>? = null
    // -1 has every bit set. Bits 1 and 2 stand for meta and metaDetails, and bit 0 for id, which
    // is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null id fails here, while an absent id fails after the loop.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          meta = nullableWbMetaDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          metaDetails = nullableListOfWbMetaDetailDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both meta and metaDetails appeared, even
    // if as null.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WbOrderMetaItemDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          meta = meta,
          metaDetails = metaDetails
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WbOrderMetaItemDto> = this.constructorRef ?:
          WbOrderMetaItemDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          WbMetaDto::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For example, JSON with only id and meta leaves mask0 at 0xfffffffd. Bit 2 stays set, so
      // metaDetails takes its declared default of null.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          meta,
          metaDetails,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all three names, and the writer's serializeNulls setting decides whether null meta or
   * metaDetails appears.
   */
  override fun toJson(writer: JsonWriter, value_: WbOrderMetaItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("meta")
    nullableWbMetaDtoAdapter.toJson(writer, value_.meta)
    writer.name("metaDetails")
    nullableListOfWbMetaDetailDtoAdapter.toJson(writer, value_.metaDetails)
    writer.endObject()
  }
}
