/*
 * Converts between JSON objects with id and name keys and DorsarixOperatorDto using Moshi.
 * fromJson reads each known key with a nullable adapter, skips unknown keys, and tracks the keys
 * it saw in a bitmask. That mask picks between the plain constructor and the cached Kotlin
 * defaults constructor. toJson writes both keys and hands null values to the nullable adapters.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DorsarixOperatorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixOperatorDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<DorsarixOperatorDto>? = null

  /**
   * 39 = 21 for "GeneratedJsonAdapter(" + 17 for "DorsarixOperatorDto" + 1 for ')'.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DorsarixOperatorDto").append(')')
    }

  override fun fromJson(reader: JsonReader): DorsarixOperatorDto {
    var id: Long? = null
    var name: String? = null
    // Bit 0 stands for id and bit 1 for name; a bit still set when the object ends means that key
    // never appeared.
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
          // An explicit JSON null is accepted and still clears the bit, so the key counts as
          // present.
          id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      // All fields were present, call the constructor directly
      return DorsarixOperatorDto(
          id = id,
          name = name,
      )
    } else {
      // For example, a body with only name leaves the mask at 0xfffffffd, so the set bit 0 tells
      // the constructor to apply id's default of null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DorsarixOperatorDto::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id,
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixOperatorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
