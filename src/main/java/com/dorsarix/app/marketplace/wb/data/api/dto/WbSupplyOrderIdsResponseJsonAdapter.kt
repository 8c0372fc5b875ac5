/*
 * Maps the three order-id keys to WbSupplyOrderIdsResponse and back, with one list-of-long adapter
 * shared by all three properties. fromJson reads whichever keys appear, skips the rest, and
 * records each key found in a bit mask. When all three appear, it calls the constructor directly.
 * Otherwise it passes the mask to Kotlin's default-argument constructor so that absent lists take
 * their defaults; that constructor is found by reflection once and cached.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbSupplyOrderIdsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<WbSupplyOrderIdsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderIds", "order_ids",
      "orders")

  /**
   * One adapter serves all three keys because they share the element type; the elements are boxed
   * Long.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "orderIds")

  @Volatile
  private var constructorRef: Constructor<WbSupplyOrderIdsResponse>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("WbSupplyOrderIdsResponse").append(')') }

  override fun fromJson(reader: JsonReader): WbSupplyOrderIdsResponse {
    var result0: List<Long>? = null
    var result1: List<Long>? = null
    var result2: List<Long>? = null
    // Bits 0, 1 and 2 stand for orderIds, order_ids and orders. Each bit is cleared when its key
    // is read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // orderIds
          result0 = listOfLongAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("orderIds", "orderIds", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // order_ids
          result1 = listOfLongAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("orderIdsSnakeCase", "order_ids", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // orders
          result2 = listOfLongAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("orders", "orders", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 cleared. Example: {"order_ids":[5,6]} gives a mask of 0xfffffffd,
    // so the reflective path fills orderIds and orders with empty lists, and allIds() later
    // returns [5,6].
    return if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set
      @Suppress("UNCHECKED_CAST")
      WbSupplyOrderIdsResponse(
        orderIds = result0!!,
        orderIdsSnakeCase = result1!!,
        orders = result2!!
      )
    } else {
      // Reflective variant
      @Suppress("UNCHECKED_CAST")
      (this.constructorRef ?: WbSupplyOrderIdsResponse::class.java.getDeclaredConstructor(
          MutableList::class.java, MutableList::class.java, MutableList::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it })
      .newInstance(
          result0,
          result1,
          result2,
          mask,
          null
      )
    }
  }

  /**
   * All three keys are written, so a response read from one key is written back with the other two
   * as empty arrays.
   */
  override fun toJson(writer: JsonWriter, value_: WbSupplyOrderIdsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("orderIds")
    listOfLongAdapter.toJson(writer, value_.orderIds)
    writer.name("order_ids")
    listOfLongAdapter.toJson(writer, value_.orderIdsSnakeCase)
    writer.name("orders")
    listOfLongAdapter.toJson(writer, value_.orders)
    writer.endObject()
  }
}
