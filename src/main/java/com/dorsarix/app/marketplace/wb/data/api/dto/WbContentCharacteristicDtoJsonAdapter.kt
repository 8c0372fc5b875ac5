/*
 * Reads and writes WbContentCharacteristicDto objects with Moshi. fromJson matches each key to its
 * index in options, reads name through a nullable string adapter and value through a list adapter
 * that carries the StringOrList qualifier, and records in a bit mask which of the two keys it saw.
 * If both keys were seen, it calls the constructor directly. Otherwise it calls the Kotlin
 * defaults constructor, which it looks up by reflection once and keeps in constructorRef, and the
 * mask tells that constructor which parameters take their defaults. toJson always writes both
 * keys.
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
 * ```
 * // WbContentCharacteristicDto.kt
 *
 * @JsonClass(generateAdapter = true)
 * data class WbContentCharacteristicDto(
 *   val name: String? = null,
 *   @StringOrList val value: List<String> = emptyList()
 * )
 * ```
 */
public class WbContentCharacteristicDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbContentCharacteristicDto>() {
  /**
   * selectName returns the position of the key in this list, so "name" is 0 and "value" is 1,
   * which must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * The qualifier is read off this field, so value goes through StringOrListAdapter.
   */
  @field:StringOrList
  private val listOfStringAtStringOrListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      Types.getFieldJsonQualifierAnnotations(javaClass, "listOfStringAtStringOrListAdapter"),
      "value")

  /**
   * The field is volatile so a constructor found on one thread is seen by the others. If two
   * threads race, each looks the constructor up and one write wins.
   */
  @Volatile
  private var constructorRef: Constructor<WbContentCharacteristicDto>? = null

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("WbContentCharacteristicDto").append(')') }

  public override fun fromJson(reader: JsonReader): WbContentCharacteristicDto {
    var name: String? = null
    var value_: List<String>? = null
    // Bits 0 and 1 are cleared as name and value are read; a set bit takes that default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null for value throws here instead of falling back to the empty-list
          // default.
          value_ = listOfStringAtStringOrListAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("value_", "value", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffffc means bits 0 and 1 are both cleared. For example, {"name":"x"} leaves
    // the mask at 0xfffffffe, so bit 1 is still set and value becomes emptyList().
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are provided, evaluate the constructor directly.
      WbContentCharacteristicDto(
        name = name,
        value = value_!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WbContentCharacteristicDto> = this.constructorRef ?:
          WbContentCharacteristicDto::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The last two arguments are the mask, followed by null for the marker parameter. value_ may
      // be null here, but its mask bit is set, so the default replaces it.
      localConstructor.newInstance(
          name,
          value_,
          mask0,
          null
      )
    }
  }

  /**
   * Both keys are written on every call. Whether a null name shows up in the output depends on the
   * writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: WbContentCharacteristicDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("value")
    // The value goes back out through the same qualified adapter that read it.
    listOfStringAtStringOrListAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
