/*
 * Converts between JSON and DorsarixOrdersSyncResponse using Moshi, handing the order list to an
 * adapter for List<WbOrderDto>. fromJson walks the object once, reads the four known keys, skips
 * the rest, and clears one mask bit for each key it sees. When every bit is cleared, the data
 * class constructor is called directly. Otherwise the Kotlin defaults constructor is found by
 * reflection, cached and given the mask. toJson writes all four keys in a fixed order.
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

public class DorsarixOrdersSyncResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixOrdersSyncResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sync_revision", "since_revision",
      "has_changes", "orders")

  /**
   * One non-null Long adapter serves both syncRevision and sinceRevision.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "syncRevision")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasChanges")

  /**
   * How each WbOrderDto element is parsed is left to whatever adapter Moshi supplies for that
   * type.
   */
  private val nullableListOfWbOrderDtoAdapter: JsonAdapter<List<WbOrderDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WbOrderDto::class.java),
      emptySet(), "orders")

  @Volatile
  private var constructorRef: Constructor<DorsarixOrdersSyncResponse>? = null

  /**
   * 46 = 21 for "GeneratedJsonAdapter(" + 24 for "DorsarixOrdersSyncResponse" + 1 for ')'.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DorsarixOrdersSyncResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): DorsarixOrdersSyncResponse {
    // These start at the data class defaults; the casts in the direct constructor call rely on
    // them only ever being replaced by non-null values.
    var syncRevision: Long? = 0L
    var sinceRevision: Long? = 0L
    var hasChanges: Boolean? = false
    var orders: List<WbOrderDto>? = null
    // Bits 0 to 3 map to sync_revision, since_revision, has_changes and orders, in the order of
    // options.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null revision is rejected with a JsonDataException that names both the Kotlin
          // property and the JSON key.
          syncRevision = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syncRevision",
              "sync_revision", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          sinceRevision = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sinceRevision",
              "since_revision", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          hasChanges = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasChanges",
              "has_changes", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit null clears the bit and passes null, while an absent key keeps the bit and
          // takes the default; both leave orders null.
          orders = nullableListOfWbOrderDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffff0.toInt()) {
      // All fields were present, call the constructor directly
      return DorsarixOrdersSyncResponse(
          syncRevision = syncRevision as Long,
          sinceRevision = sinceRevision as Long,
          hasChanges = hasChanges as Boolean,
          orders = orders,
      )
    } else {
      // For example, a body with only has_changes leaves the mask at 0xfffffffb, so set bits 0, 1
      // and 3 make the constructor use 0, 0 and null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DorsarixOrdersSyncResponse::class.java.getDeclaredConstructor(Long::class.java,
          Long::class.java, Boolean::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          syncRevision,
          sinceRevision,
          hasChanges,
          orders,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixOrdersSyncResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sync_revision")
    longAdapter.toJson(writer, value_.syncRevision)
    writer.name("since_revision")
    longAdapter.toJson(writer, value_.sinceRevision)
    writer.name("has_changes")
    booleanAdapter.toJson(writer, value_.hasChanges)
    writer.name("orders")
    nullableListOfWbOrderDtoAdapter.toJson(writer, value_.orders)
    writer.endObject()
  }
}
