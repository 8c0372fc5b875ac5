/*
 * Converts between a JSON object with the keys "next" and "supplies" and WbSuppliesResponse,
 * reading each known key through a delegate adapter taken from the Moshi instance and skipping any
 * other key. fromJson records in a bit mask which keys appeared. When both appear, it calls the
 * constructor directly. Otherwise it passes the mask to Kotlin's default-argument constructor,
 * which is looked up once by reflection and kept in constructorRef. toJson writes both keys in a
 * fixed order.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbSuppliesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WbSuppliesResponse>() {
  /**
   * The order matters: selectName returns 0 for "next" and 1 for "supplies", which match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("next",
      "supplies")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "next")

  private val listOfWbSupplyDtoAdapter: JsonAdapter<List<WbSupplyDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WbSupplyDto::class.java),
      emptySet(), "supplies")

  /**
   * The constructor is looked up lazily and cached. If first calls run at the same time, each may
   * look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<WbSuppliesResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WbSuppliesResponse").append(')') }

  override fun fromJson(reader: JsonReader): WbSuppliesResponse {
    // It starts at 0L so that a primitive long can still be passed when "next" is absent. The bit
    // that stays set then makes the constructor ignore this value.
    var result0: Long? = 0L
    var result1: List<WbSupplyDto>? = null
    // Every bit starts set, which means "use the default". Reading a key clears its bit: bit 0 for
    // next, bit 1 for supplies. A repeated key overwrites the earlier value and clears the same
    // bit again.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // next
          result0 = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("next", "next", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // supplies
          result1 = listOfWbSupplyDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("supplies", "supplies", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, so this branch runs only when both keys were
    // read. Example: JSON with only "supplies" leaves the mask at 0xfffffffd, so the reflective
    // path runs with bit 0 still set.
    return if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set
      @Suppress("UNCHECKED_CAST")
      WbSuppliesResponse(
        next = result0!!,
        supplies = result1!!
      )
    } else {
      // Reflective variant
      @Suppress("UNCHECKED_CAST")
      (this.constructorRef ?: WbSuppliesResponse::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
      .newInstance(
          result0,
          result1,
          mask,
          null
      )
    }
  }

  /**
   * Both keys are always written. A null value_ is refused, so nullable use needs the nullSafe
   * wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: WbSuppliesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("next")
    longAdapter.toJson(writer, value_.next)
    writer.name("supplies")
    listOfWbSupplyDtoAdapter.toJson(writer, value_.supplies)
    writer.endObject()
  }
}
