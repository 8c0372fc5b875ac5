/*
 * Converts between JSON objects and DorsarixMarketplaceConfigDto using Moshi. fromJson matches
 * each key against options and reads its value with the shared boolean adapter or the
 * nullable-string adapter. It records which keys appeared in a bitmask, and that mask decides
 * whether the plain constructor or the cached Kotlin defaults constructor builds the result.
 * toJson writes all three keys back under their snake_case names.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DorsarixMarketplaceConfigDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixMarketplaceConfigDto>() {
  /**
   * selectName returns a name's index in this list, so the order here fixes the when branches and
   * the mask bits below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "wb_configured",
      "ozon_configured",
      "wb_key_error",
  )

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "wbConfigured")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "wbKeyError")

  /**
   * Looked up by reflection on the first partial object and then reused; concurrent first calls
   * may each look up an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixMarketplaceConfigDto>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DorsarixMarketplaceConfigDto").append(')')
    }

  override fun fromJson(reader: JsonReader): DorsarixMarketplaceConfigDto {
    var wbConfigured: Boolean? = false
    var ozonConfigured: Boolean? = false
    var wbKeyError: String? = null
    // All bits start set, and a bit still set at the end means that field was absent and its
    // default is wanted: bit 0 is wbConfigured, bit 1 ozonConfigured, bit 2 wbKeyError.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-null Boolean fails here instead of falling back to false.
          wbConfigured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wbConfigured",
              "wb_configured", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          ozonConfigured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ozonConfigured",
              "ozon_configured", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          wbKeyError = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffff8.toInt()) {
      // All fields were present, call the constructor directly
      return DorsarixMarketplaceConfigDto(
          wbConfigured = wbConfigured as Boolean,
          ozonConfigured = ozonConfigured as Boolean,
          wbKeyError = wbKeyError,
      )
    } else {
      // For example, if only wb_configured was sent the mask stays 0xfffffffe, so bits 1 and 2
      // tell the defaults constructor to use false and null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DorsarixMarketplaceConfigDto::class.java.getDeclaredConstructor(Boolean::class.java,
          Boolean::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          wbConfigured,
          ozonConfigured,
          wbKeyError,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixMarketplaceConfigDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wb_configured")
    booleanAdapter.toJson(writer, value_.wbConfigured)
    writer.name("ozon_configured")
    booleanAdapter.toJson(writer, value_.ozonConfigured)
    writer.name("wb_key_error")
    nullableStringAdapter.toJson(writer, value_.wbKeyError)
    writer.endObject()
  }
}
