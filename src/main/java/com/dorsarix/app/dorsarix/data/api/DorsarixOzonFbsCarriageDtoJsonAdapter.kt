/*
 * Converts between DorsarixOzonFbsCarriageDto and a JSON object with id, status and can_approve.
 * fromJson matches key names against a fixed options table, skips keys it does not know, and
 * clears one mask bit per known key. A full set of keys goes to the primary constructor; otherwise
 * the cached defaults constructor fills the missing fields with the declared defaults of 0, null
 * or false. toJson writes all three keys in fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DorsarixOzonFbsCarriageDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DorsarixOzonFbsCarriageDto>() {
  /**
   * Index 0 clears bit 0, index 1 bit 1, index 2 bit 2; the order must match the cases in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "can_approve")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "canApprove")

  @Volatile
  private var constructorRef: Constructor<DorsarixOzonFbsCarriageDto>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonFbsCarriageDto").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixOzonFbsCarriageDto {
    var id: Long? = 0L
    // All bits set at first; set bits left at the end mark missing keys.
    var mask0 = -1
    var status: String? = null
    var canApprove: Boolean? = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader lined up on the next key, even
          // when the value is a nested object or array.
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // Null status is allowed and still counts as present.
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Explicit null for can_approve fails instead of becoming false.
          canApprove = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canApprove",
              "can_approve", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 were all cleared. Example: {"id": 7} leaves 0xfffffffe & bits 1
    // and 2 set, i.e. 0xfffffffe, so status and canApprove get null and false.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters present
      DorsarixOzonFbsCarriageDto(
          id = id!!,
          status = status,
          canApprove = canApprove!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixOzonFbsCarriageDto> = this.constructorRef ?:
          DorsarixOzonFbsCarriageDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The placeholders passed for missing keys are ignored because their mask bits are still
      // set.
      localConstructor.newInstance(
          id,
          status,
          canApprove,
          mask0,
          null
      )
    }
  }

  /**
   * Null input is rejected; wrap with nullSafe() to write null.
   */
  override fun toJson(writer: JsonWriter, value: DorsarixOzonFbsCarriageDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("status")
    // A null status is handed to the string adapter, so whether the key appears depends on the
    // writer's null setting.
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("can_approve")
    booleanAdapter.toJson(writer, value.canApprove)
    writer.endObject()
  }
}
