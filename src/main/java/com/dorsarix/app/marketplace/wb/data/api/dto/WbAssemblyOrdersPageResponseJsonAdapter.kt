/*
 * Reads and writes WbAssemblyOrdersPageResponse as a JSON object with the keys "orders" and
 * "next". The values are delegated to Moshi adapters for List<WbOrderDto> and primitive long.
 * While reading, a bitmask records which keys were seen. If both keys appeared, the data class
 * constructor is called directly; otherwise the Kotlin defaults constructor is looked up once by
 * reflection, cached, and left to fill in the missing values.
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
 * // WbAssemblyOrdersPageResponse.kt
 *
 * @JsonClass(generateAdapter = true)
 * data class WbAssemblyOrdersPageResponse(
 *   val orders: List<WbOrderDto> = emptyList(),
 *   val next: Long = 0L
 * )
 * ```
 */
public class WbAssemblyOrdersPageResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbAssemblyOrdersPageResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orders", "next")

  private val listOfWbOrderDtoAdapter: JsonAdapter<List<WbOrderDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WbOrderDto::class.java),
      emptySet(), "orders")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "next")

  /**
   * Volatile so that a constructor cached by one thread is visible to the others; if two threads
   * race, the lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<WbAssemblyOrdersPageResponse>? = null

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("WbAssemblyOrdersPageResponse)") }

  public override fun fromJson(reader: JsonReader): WbAssemblyOrdersPageResponse {
    var orders: List<WbOrderDto>? = null
    // This 0L placeholder never reaches the result for a missing key, because the defaults
    // constructor uses the declared default whenever that key's mask bit is still set.
    var next: Long? = 0L
    // Bit 0 stands for orders and bit 1 for next; every bit starts set, meaning "use the default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          orders = listOfWbOrderDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orders",
              "orders", reader)
          // Clearing bit 0 turns -1 into 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          next = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("next", "next", reader)
          // Clearing bit 1; once both keys have been read, the mask is 0xfffffffc.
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
    // For example, a body with only "next" leaves the mask at 0xfffffffd, so the reflective path
    // runs and orders falls back to an empty list.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are provided, evaluate the constructor directly.
      @Suppress("UNCHECKED_CAST")
      WbAssemblyOrdersPageResponse(
        orders = orders as List<WbOrderDto>,
        next = next ?: 0L
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WbAssemblyOrdersPageResponse> =
          this.constructorRef ?:
          WbAssemblyOrdersPageResponse::class.java.getDeclaredConstructor(List::class.java,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the parsed values, then the mask that tells which defaults to apply,
      // then a null marker argument.
      localConstructor.newInstance(
          orders,
          next,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WbAssemblyOrdersPageResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orders")
    listOfWbOrderDtoAdapter.toJson(writer, value_.orders)
    writer.name("next")
    longAdapter.toJson(writer, value_.next)
    writer.endObject()
  }
}
