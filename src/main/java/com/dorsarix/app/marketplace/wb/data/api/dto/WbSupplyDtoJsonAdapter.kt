/*
 * Reads and writes WbSupplyDto as a JSON object. It uses one adapter for the required string id,
 * one for the nullable flag, and one shared by both nullable timestamps. fromJson collects the
 * four known keys in any order, skips unknown ones, and tracks in a bit mask which optional keys
 * appeared. If all three optional keys appeared, it calls the constructor directly. Otherwise it
 * passes the mask to Kotlin's default-argument constructor, which is found by reflection when
 * first needed and then cached. A missing id fails on either path.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbSupplyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WbSupplyDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "done", "createdAt",
      "closedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "done")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "createdAt")

  /**
   * Filled on the first reflective construction and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<WbSupplyDto>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("WbSupplyDto").append(')') }

  override fun fromJson(reader: JsonReader): WbSupplyDto {
    var result0: String? = null
    var result1: Boolean? = null
    var result2: String? = null
    var result3: String? = null
    // Bit 0 belongs to id, which has no default, so it is never cleared. Bits 1, 2 and 3 are
    // cleared when done, createdAt and closedAt are read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          result0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          // done
          result1 = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // createdAt
          result2 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // closedAt
          result3 = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 is -1 with bits 1 to 3 cleared. Example: {"id":"a","done":true} leaves the mask
    // at 0xfffffffd. Bits 2 and 3 stay set, so createdAt and closedAt take their defaults through
    // the reflective path.
    return if (mask == 0xfffffff1.toInt()) {
      // All parameters with defaults are set
      @Suppress("UNCHECKED_CAST")
      WbSupplyDto(
        id = result0 ?: throw Util.missingProperty("id", "id", reader),
        done = result1,
        createdAt = result2,
        closedAt = result3
      )
    } else {
      // Reflective variant
      @Suppress("UNCHECKED_CAST")
      (this.constructorRef ?: WbSupplyDto::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaObjectType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it })
      .newInstance(
          result0 ?: throw Util.missingProperty("id", "id", reader),
          result1,
          result2,
          result3,
          mask,
          null
      )
    }
  }

  /**
   * Every key name is written even when its value is null. What a null then produces depends on
   * the writer's null settings.
   */
  override fun toJson(writer: JsonWriter, value_: WbSupplyDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("done")
    nullableBooleanAdapter.toJson(writer, value_.done)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("closedAt")
    nullableStringAdapter.toJson(writer, value_.closedAt)
    writer.endObject()
  }
}
