/*
 * Reads and writes DorsarixCompanyDto JSON objects and hands each field's value to a nullable
 * Moshi adapter. fromJson records in a bitmask which of the three keys appeared. When all three
 * appeared it calls the primary constructor; otherwise it calls the Kotlin default-argument
 * constructor, found by reflection and cached in constructorRef.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixCompanyDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixCompanyDto>() {
  /**
   * The index order here (id=0, name=1, active=2) is what selectName returns and what the when
   * branches in fromJson match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "active")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "active")

  /**
   * Looked up the first time an object lacks a key, then reused; concurrent first calls may each
   * look it up, and whichever result is stored is equivalent.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixCompanyDto>? = null

  /**
   * 38 is the exact length of "GeneratedJsonAdapter(DorsarixCompanyDto)".
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DorsarixCompanyDto").append(')')
  }

  override fun fromJson(reader: JsonReader): DorsarixCompanyDto {
    var id: Long? = null
    var name: String? = null
    var active: Boolean? = null
    // Every bit starts set and each key read clears its bit, so a bit still set means that
    // parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // name
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // active
          active = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three low bits cleared means every key was present, even if its value was null.
    if (mask0 == 0xfffffff8.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return DorsarixCompanyDto(
        id = id,
        name = name,
        active = active,
      )
    } else {
      // Example: {"id":5} leaves mask0 at 0xfffffffe, so name and active get their defaults (null)
      // through the constructor that takes the mask and a marker argument.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixCompanyDto> =
          this.constructorRef ?:
              DorsarixCompanyDto::class.java.getDeclaredConstructor(Long::class.javaObjectType,
              String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id,
          name,
          active,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all three names; whether null values show in the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixCompanyDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("active")
    nullableBooleanAdapter.toJson(writer, value_.active)
    writer.endObject()
  }
}
