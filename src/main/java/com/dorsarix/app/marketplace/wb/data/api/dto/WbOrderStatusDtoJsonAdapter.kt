/*
 * Converts WbOrderStatusDto to and from a JSON object with "id", "supplierStatus" and "wbStatus".
 * The required id has no mask bit and throws when it is null or absent. Each of the two optional
 * strings clears its own bit when read. The final mask decides whether the direct constructor runs
 * or a cached reflective constructor fills the missing defaults. Writing emits all three keys in a
 * fixed order.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WbOrderStatusDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbOrderStatusDto>() {
  /**
   * The position of each name here is the index that selectName returns and the when branches
   * match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "supplierStatus", "wbStatus")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One adapter serves both status fields, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "supplierStatus")

  @Volatile
  private var constructorRef: Constructor<WbOrderStatusDto>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("WbOrderStatusDto").append(')') }

  override fun fromJson(reader: JsonReader): WbOrderStatusDto {
    var id: Long? = null
    var supplierStatus: String? = null
    var wbStatus: String? = null
    // Bit 1 tracks supplierStatus and bit 2 tracks wbStatus; bit 0 belongs to id, which has no
    // default, so it always stays set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id was not null.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          supplierStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          wbStatus = nullableStringAdapter.fromJson(reader)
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
    // Example: reading both status keys gives -1 & 0xfffffffd & 0xfffffffb = 0xfffffff9, so the
    // direct constructor runs; with only supplierStatus, mask0 is 0xfffffffb and the reflective
    // path fills wbStatus with its null default.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return WbOrderStatusDto(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      supplierStatus = supplierStatus,
      wbStatus = wbStatus
      )
    }
    // The parameter types must match the data class order exactly, followed by the Int mask and
    // the marker type.
    val localConstructor: Constructor<WbOrderStatusDto> = this.constructorRef ?:
        WbOrderStatusDto::class.java.getDeclaredConstructor(Long::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    return localConstructor.newInstance(
      id ?: throw Util.missingProperty("id", "id", reader),
      supplierStatus,
      wbStatus,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: WbOrderStatusDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("supplierStatus")
    nullableStringAdapter.toJson(writer, value_.supplierStatus)
    writer.name("wbStatus")
    nullableStringAdapter.toJson(writer, value_.wbStatus)
    writer.endObject()
  }
}
