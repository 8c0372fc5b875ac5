/*
 * Converts WbContentCardDto to and from JSON for Moshi. fromJson matches each key against options,
 * reads its value with a per-type adapter taken from Moshi at construction, and clears one mask
 * bit per property seen. If every property was seen it calls the primary constructor; otherwise a
 * defaults constructor, found by reflection and cached in constructorRef, fills in the rest.
 * toJson writes every property in a fixed order.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [WbContentCardDto].
 */
public class WbContentCardDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WbContentCardDto>() {
  /**
   * Key order fixes the index selectName returns, from nmID as 0 to sizes as 7, and that index
   * also picks which mask bit is cleared.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nmID", "title", "vendorCode",
      "colors", "characteristics", "photos", "mediaFiles", "sizes")

  /**
   * Uses the boxed Long type so a JSON null can be read as null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "nmId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "colors")

  private val listOfWbContentCharacteristicDtoAdapter:
      JsonAdapter<List<WbContentCharacteristicDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      WbContentCharacteristicDto::class.java), emptySet(), "characteristics")

  /**
   * Serves both photos and mediaFiles, which share an element type.
   */
  private val listOfWbContentMediaDtoAdapter: JsonAdapter<List<WbContentMediaDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      WbContentMediaDto::class.java), emptySet(), "photos")

  private val listOfWbContentCardSizeDtoAdapter: JsonAdapter<List<WbContentCardSizeDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      WbContentCardSizeDto::class.java), emptySet(), "sizes")

  @Volatile
  private var constructorRef: Constructor<WbContentCardDto>? = null

  /**
   * Capacity 38 is the exact length of GeneratedJsonAdapter(WbContentCardDto).
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("WbContentCardDto").append(')') }

  public override fun fromJson(reader: JsonReader): WbContentCardDto {
    var localConstructor = constructorRef
    // All 32 bits start set, and a bit still set at the end tells the defaults constructor to use
    // that property's Kotlin default.
    var mask = -1
    var nmId: Long? = null
    var title: String? = null
    var vendorCode: String? = null
    var colors: List<String>? = null
    var characteristics: List<WbContentCharacteristicDto>? = null
    var photos: List<WbContentMediaDto>? = null
    var mediaFiles: List<WbContentMediaDto>? = null
    var sizes: List<WbContentCardSizeDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped with their values, so extra fields in the payload are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          nmId = nullableLongAdapter.fromJson(reader)
          // The bit is cleared even for a JSON null, so an explicit null nmID is passed as null.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          vendorCode = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // A missing list later defaults to emptyList, but a JSON null value fails here instead.
          colors = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colors", "colors", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          characteristics = listOfWbContentCharacteristicDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("characteristics", "characteristics", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          photos = listOfWbContentMediaDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("photos", "photos", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          mediaFiles = listOfWbContentMediaDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("mediaFiles", "mediaFiles", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          sizes = listOfWbContentCardSizeDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("sizes", "sizes", reader)
          mask = mask and 0xffffff7f.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Matches only when bits 0 to 7 were all cleared, so no list is null and the !! cannot fail.
    // Example: a payload with only nmID and title leaves 0xfffffffc and goes to the else branch.
    if (mask == 0xffffff00.toInt()) {
      // All parameters are present
      return WbContentCardDto(
        nmId = nmId,
        title = title,
        vendorCode = vendorCode,
        colors = colors!!,
        characteristics = characteristics!!,
        photos = photos!!,
        mediaFiles = mediaFiles!!,
        sizes = sizes!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      localConstructor = this.constructorRef
      // Parameters are the eight properties plus the Int mask and the DefaultConstructorMarker
      // that Kotlin appends to constructors with default arguments.
      if (localConstructor == null) {
        localConstructor =
            WbContentCardDto::class.java.getDeclaredConstructor(Long::class.javaObjectType,
            String::class.java, String::class.java, List::class.java, List::class.java,
            List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // In the example, bits 2 to 7 are set, so vendorCode gets null, the lists get emptyList, and
      // the null locals passed for them are ignored.
      return localConstructor.newInstance(
          nmId,
          title,
          vendorCode,
          colors,
          characteristics,
          photos,
          mediaFiles,
          sizes,
          mask,
          /*DefaultConstructorMarker*/ null)
    }
  }

  /**
   * Whether null nmID, title or vendorCode appear depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: WbContentCardDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nmID")
    nullableLongAdapter.toJson(writer, value_.nmId)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("vendorCode")
    nullableStringAdapter.toJson(writer, value_.vendorCode)
    writer.name("colors")
    listOfStringAdapter.toJson(writer, value_.colors)
    writer.name("characteristics")
    listOfWbContentCharacteristicDtoAdapter.toJson(writer, value_.characteristics)
    writer.name("photos")
    listOfWbContentMediaDtoAdapter.toJson(writer, value_.photos)
    writer.name("mediaFiles")
    listOfWbContentMediaDtoAdapter.toJson(writer, value_.mediaFiles)
    writer.name("sizes")
    listOfWbContentCardSizeDtoAdapter.toJson(writer, value_.sizes)
    writer.endObject()
  }
}
