/*
 * Converts a supply JSON object to DorsarixSupplyDto and back, mapping snake_case keys to
 * properties. fromJson accepts keys in any order, skips unknown ones and records in mask0 which
 * defaulted properties appeared. id carries no bit: it has no default, and if it is absent
 * Util.missingProperty throws. When all five defaulted keys were read, the constructor is called
 * directly. Otherwise the cached defaults constructor fills the gaps with null or 0.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Maps the snake_case keys to DorsarixSupplyDto. id must be present and non-null.
 */
class DorsarixSupplyDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DorsarixSupplyDto>() {
  /**
   * The indices 0 to 5 that selectName returns match the when branches below, so reordering these
   * names means reordering the branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "status",
      "created_at", "orders_count", "assembled_count")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Shared by name, status and created_at; a JSON null is accepted and stored as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Reads primitive ints; a JSON null comes back as null and is turned into an error below.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "ordersCount")

  @Volatile
  private var constructorRef: Constructor<DorsarixSupplyDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DorsarixSupplyDto").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixSupplyDto {
    var id: String? = null
    var name: String? = null
    var status: String? = null
    var createdAt: String? = null
    var ordersCount: Int = 0
    var assembledCount: Int = 0
    // Bits 1 to 5 (values 2, 4, 8, 16, 32) stand for name, status, createdAt, ordersCount and
    // assembledCount, and each bit is cleared when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null id throws here, while a missing id is only caught after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          // $mask is inv'ed to unset the bit
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          // $mask is inv'ed to unset the bit
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          // $mask is inv'ed to unset the bit
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // An explicit null count is an error and does not become 0.
          ordersCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ordersCount",
              "orders_count", reader)
          // $mask is inv'ed to unset the bit
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          assembledCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "assembledCount", "assembled_count", reader)
          // $mask is inv'ed to unset the bit
          mask0 = mask0 and 32.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc1 is -1 with bits 1 to 5 cleared. For {"id":"a","name":"x"}, mask0 ends at
    // 0xfffffffd, so the defaults constructor sets status and createdAt to null and both counts to
    // 0.
    if (mask0 == 0xffffffc1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixSupplyDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        status = status,
        createdAt = createdAt,
        ordersCount = ordersCount,
        assembledCount = assembledCount
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixSupplyDto> =
          this.constructorRef ?:
          DorsarixSupplyDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask follows the six values and null fills the marker slot; a missing id throws before
      // the reflective call is made.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name,
        status,
        createdAt,
        ordersCount,
        assembledCount,
        mask0,
        null
      )
    }
  }

  /**
   * Writes all six keys in a fixed order; whether a null name, status or created_at appears in the
   * output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, `value`: DorsarixSupplyDto?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, `value`.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, `value`.name)
    writer.name("status")
    nullableStringAdapter.toJson(writer, `value`.status)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, `value`.createdAt)
    writer.name("orders_count")
    intAdapter.toJson(writer, `value`.ordersCount)
    writer.name("assembled_count")
    intAdapter.toJson(writer, `value`.assembledCount)
    writer.endObject()
  }
}
