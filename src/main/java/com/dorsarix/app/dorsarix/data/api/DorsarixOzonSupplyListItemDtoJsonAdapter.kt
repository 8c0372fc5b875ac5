/*
 * Converts DorsarixOzonSupplyListItemDto to and from JSON with Moshi. fromJson records in a bit
 * mask which of the three keys appeared. It builds the object directly when all three did;
 * otherwise it calls the class's defaults constructor, cached in constructorRef, so absent keys
 * fall back to 0L or null. toJson writes the three keys in options order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DorsarixOzonSupplyListItemDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixOzonSupplyListItemDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("supply_order_id", "order_number", "status_label")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "supplyOrderId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "orderNumber")

  @Volatile
  private var constructorRef: Constructor<DorsarixOzonSupplyListItemDto>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonSupplyListItemDto").append(')')
  }

  override fun fromJson(reader: JsonReader): DorsarixOzonSupplyListItemDto {
    var supplyOrderId: Long? = 0L
    var orderNumber: String? = null
    var statusLabel: String? = null
    // Bits 0 to 2 track supply_order_id, order_number and status_label. For example, a row with
    // only supply_order_id clears bit 0 and leaves 0xfffffffe, which takes the reflective path
    // where orderNumber and statusLabel get their null defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // supply_order_id must not be JSON null: null throws, while omitting the key yields the
          // default 0L.
          supplyOrderId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supplyOrderId",
              "supply_order_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          orderNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          statusLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside the three are skipped along with their values, so extra fields do not
          // fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three bits were cleared.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixOzonSupplyListItemDto(
        supplyOrderId = supplyOrderId!!,
        orderNumber = orderNumber,
        statusLabel = statusLabel
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DorsarixOzonSupplyListItemDto> =
          this.constructorRef ?:
          DorsarixOzonSupplyListItemDto::class.java.getDeclaredConstructor(Long::class.java,
          String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter that keeps this constructor's signature
      // distinct from the primary one.
      return localConstructor.newInstance(supplyOrderId, orderNumber, statusLabel, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixOzonSupplyListItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("supply_order_id")
    longAdapter.toJson(writer, value_.supplyOrderId)
    writer.name("order_number")
    nullableStringAdapter.toJson(writer, value_.orderNumber)
    writer.name("status_label")
    nullableStringAdapter.toJson(writer, value_.statusLabel)
    writer.endObject()
  }
}
