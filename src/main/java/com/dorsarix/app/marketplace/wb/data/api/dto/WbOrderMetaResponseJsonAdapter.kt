/*
 * Converts WbOrderMetaResponse to and from a JSON object with an "orders" array of
 * WbOrderMetaItemDto, handing the list to a nested Moshi adapter. Reading records in a bit mask
 * whether "orders" was seen. If it was, the plain constructor is called. If not, a cached
 * reflective constructor applies the Kotlin default of an empty list. Writing always emits the key
 * and rejects a null value.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbOrderMetaResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbOrderMetaResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orders")

  private val listOfWbOrderMetaItemDtoAdapter: JsonAdapter<List<WbOrderMetaItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WbOrderMetaItemDto::class.java),
      emptySet(), "orders")

  @Volatile
  private var constructorRef: Constructor<WbOrderMetaResponse>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("WbOrderMetaResponse").append(')') }

  override fun fromJson(reader: JsonReader): WbOrderMetaResponse {
    var orders: List<WbOrderMetaItemDto>? = null
    // Bit 0 set means orders was not read, which tells the defaults constructor to substitute
    // emptyList().
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // orders was not null.
          orders = listOfWbOrderMetaItemDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("orders", "orders", reader)
          // Clearing bit 0 marks orders as supplied, so the value read is used instead of the
          // default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with "orders" present, mask0 becomes 0xfffffffe and the direct constructor runs;
    // for {} mask0 stays -1 and the reflective path supplies the default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      @Suppress("UNCHECKED_CAST")
      return WbOrderMetaResponse(
      orders = orders as List<WbOrderMetaItemDto>
      )
    }
    val localConstructor: Constructor<WbOrderMetaResponse> = this.constructorRef ?:
        WbOrderMetaResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Here orders is still null, and the set mask bit makes the constructor ignore it; the
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
      orders,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: WbOrderMetaResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orders")
    listOfWbOrderMetaItemDtoAdapter.toJson(writer, value_.orders)
    writer.endObject()
  }
}
