/*
 * Converts WbContentCardSizeDto to and from JSON for Moshi. fromJson reads the two known keys,
 * skips any others and records which keys it saw in a bitmask. The mask then picks either the
 * primary constructor or a cached, reflectively found defaults constructor. toJson always writes
 * both names.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [WbContentCardSizeDto].
 */
public class WbContentCardSizeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WbContentCardSizeDto>() {
  /**
   * Index 0 for chrtID and 1 for techSize, matching mask bits 0 and 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("chrtID", "techSize")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "chrtId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "techSize")

  @Volatile
  private var constructorRef: Constructor<WbContentCardSizeDto>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("WbContentCardSizeDto").append(')') }

  public override fun fromJson(reader: JsonReader): WbContentCardSizeDto {
    var localConstructor = constructorRef
    // Each key found clears its bit, even when its value is JSON null.
    var mask = -1
    var chrtId: Long? = null
    var techSize: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          chrtId = nullableLongAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          techSize = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Matches only when both keys appeared. With only chrtID present, mask stays 0xfffffffe.
    if (mask == 0xfffffffc.toInt()) {
      // All parameters are present
      return WbContentCardSizeDto(
        chrtId = chrtId,
        techSize = techSize
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      localConstructor = this.constructorRef
      if (localConstructor == null) {
        localConstructor =
            WbContentCardSizeDto::class.java.getDeclaredConstructor(Long::class.javaObjectType,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // In that case bit 1 is still set, so techSize takes its default of null.
      return localConstructor.newInstance(
          chrtId,
          techSize,
          mask,
          /*DefaultConstructorMarker*/ null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WbContentCardSizeDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chrtID")
    nullableLongAdapter.toJson(writer, value_.chrtId)
    writer.name("techSize")
    nullableStringAdapter.toJson(writer, value_.techSize)
    writer.endObject()
  }
}
