/*
 * Converts a JSON object with "supply_id" and "data" into DorsarixSupplyOrdersResponse and back;
 * each order in "data" is handled by the adapter Moshi resolves for WbOrderDto. Both properties
 * have defaults, so fromJson clears one mask bit for each key it reads. It uses the plain
 * constructor only when both keys were read. Otherwise the cached Kotlin defaults constructor
 * supplies null or an empty list.
 */
package com.dorsarix.app.dorsarix.data.api

import com.dorsarix.app.marketplace.wb.data.api.dto.WbOrderDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixSupplyOrdersResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DorsarixSupplyOrdersResponse>() {
  /**
   * selectName returns 0 for supply_id and 1 for data, matching the when branches; any other key
   * gives -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("supply_id", "data")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "supplyId")

  private val listOfWbOrderDtoAdapter: JsonAdapter<List<WbOrderDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WbOrderDto::class.java),
      emptySet(), "data")

  /**
   * Looked up lazily on the defaults path and reused by later calls.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixSupplyOrdersResponse>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DorsarixSupplyOrdersResponse").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixSupplyOrdersResponse {
    var supplyId: String? = null
    var data: List<WbOrderDto>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null is kept as null and still clears bit 0.
          supplyId = nullableStringAdapter.fromJson(reader)
          // $mask is inv'ed to unset the bit
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // Unlike supply_id, a null "data" is rejected instead of becoming an empty list.
          data = listOfWbOrderDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
              "data", reader)
          // $mask is inv'ed to unset the bit
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared. {"data":[]} gives 0xfffffffd, so the
    // defaults constructor leaves supplyId null; {"supply_id":"s"} gives 0xfffffffe, and data
    // becomes emptyList().
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixSupplyOrdersResponse(
        supplyId = supplyId,
        data = data!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixSupplyOrdersResponse> =
          this.constructorRef ?:
          DorsarixSupplyOrdersResponse::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The order is supplyId, data, the mask, then null for the marker, matching the constructor
      // looked up above.
      return localConstructor.newInstance(
        supplyId,
        data,
        mask0,
        null
      )
    }
  }

  /**
   * Writes both keys every time; a null supply_id may be dropped from the output unless the writer
   * serializes nulls.
   */
  override fun toJson(writer: JsonWriter, `value`: DorsarixSupplyOrdersResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("supply_id")
    nullableStringAdapter.toJson(writer, `value`.supplyId)
    writer.name("data")
    listOfWbOrderDtoAdapter.toJson(writer, `value`.data)
    writer.endObject()
  }
}
