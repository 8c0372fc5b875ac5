/*
 * Converts between DorsarixOzonFbsCarriageConfirmDto and a JSON object with carriage_id,
 * delivery_method_id, containers_count and posting_numbers, using Moshi. fromJson reads keys in
 * any order, hands each value to an adapter taken from Moshi at construction, and records in a
 * bitmask which keys arrived. It uses the primary constructor when all four keys arrived and
 * otherwise the Kotlin defaults constructor cached in constructorRef. toJson always writes all
 * four keys in fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonFbsCarriageConfirmDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DorsarixOzonFbsCarriageConfirmDto>() {
  /**
   * The position of each name here is what selectName returns and also picks the mask bit that
   * name clears, so reordering the names means moving the matching cases and masks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("carriage_id",
      "delivery_method_id", "containers_count", "posting_numbers")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "carriageId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "containersCount")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "postingNumbers")

  /**
   * Volatile so a constructor looked up on one thread is seen by others; two threads racing only
   * store an equivalent value twice.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixOzonFbsCarriageConfirmDto>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonFbsCarriageConfirmDto").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixOzonFbsCarriageConfirmDto {
    var carriageId: Long? = 0L
    // Starts with every bit set; each key read clears its own bit, so the bits still set mark
    // parameters that need their default.
    var mask0 = -1
    var deliveryMethodId: Long? = 0L
    var containersCount: Int? = 0
    var postingNumbers: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for this non-null field fails at once instead of falling back to
          // a default.
          carriageId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carriageId",
              "carriage_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          deliveryMethodId = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deliveryMethodId", "delivery_method_id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          containersCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("containersCount",
              "containers_count", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Null is accepted here and still clears bit 3, so an explicit null counts as present.
          postingNumbers = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 were all cleared. Example: only carriage_id and posting_numbers
    // give -1 & ~1 & ~8 = 0xfffffff6, so the defaults path runs.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters present
      DorsarixOzonFbsCarriageConfirmDto(
          carriageId = carriageId!!,
          deliveryMethodId = deliveryMethodId!!,
          containersCount = containersCount!!,
          postingNumbers = postingNumbers
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixOzonFbsCarriageConfirmDto> =
          this.constructorRef ?: DorsarixOzonFbsCarriageConfirmDto::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      // Absent fields still hold placeholder zeros, but their set mask bits make the constructor
      // use defaults; the trailing null fills the marker parameter.
      localConstructor.newInstance(
          carriageId,
          deliveryMethodId,
          containersCount,
          postingNumbers,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DorsarixOzonFbsCarriageConfirmDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("carriage_id")
    longAdapter.toJson(writer, value.carriageId)
    writer.name("delivery_method_id")
    longAdapter.toJson(writer, value.deliveryMethodId)
    writer.name("containers_count")
    intAdapter.toJson(writer, value.containersCount)
    writer.name("posting_numbers")
    nullableListOfStringAdapter.toJson(writer, value.postingNumbers)
    writer.endObject()
  }
}
