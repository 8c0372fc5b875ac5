/*
 * Reads and writes WbStickerDto as a JSON object named by orderId, partA, partB and barcode.
 * fromJson records in a bit mask which optional fields appeared. If all three did, it calls the
 * normal constructor. Otherwise it passes the mask to Kotlin's defaults constructor, found once by
 * reflection and cached in constructorRef, so absent fields get their declared defaults. orderId
 * must be present and non-null or reading throws.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WbStickerDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbStickerDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderId", "partA", "partB",
      "barcode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "orderId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "partA")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "partB")

  /**
   * Volatile so a constructor cached by one thread is visible to others; it stays null until the
   * first read that lacks an optional field.
   */
  @Volatile
  private var constructorRef: Constructor<WbStickerDto>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WbStickerDto").append(')') }

  override fun fromJson(reader: JsonReader): WbStickerDto {
    var orderId: Long? = null
    var partA: Int? = null
    var partB: String? = null
    var barcode: String? = null
    // Starts with every bit set: bit 1 tracks partA, bit 2 partB and bit 3 barcode, and a cleared
    // bit means the value came from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orderId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
            "orderId", reader)
        1 -> {
          partA = nullableIntAdapter.fromJson(reader)
          // Clears bit 1 even when the JSON value is null, so an explicit null is kept rather than
          // replaced by the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          partB = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          barcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with all three optional names present, -1 with bits 1 to 3 cleared gives
    // 0xfffffff1. If only partA appeared the mask is 0xfffffffd, and the else branch lets partB
    // and barcode take their defaults.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      val localOrderId = orderId as Long? ?: throw Util.missingProperty("orderId", "orderId",
          reader)
      return WbStickerDto(
          localOrderId,
          partA,
          partB,
          barcode
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // Matches the defaults constructor's signature: the four properties in order, then the int
        // mask, then the marker parameter, for which null is passed below.
        val constructorParams = arrayOf<Class<*>?>(
          Long::class.javaPrimitiveType,
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
        localConstructor = WbStickerDto::class.java.getDeclaredConstructor(*constructorParams)
        constructorRef = localConstructor
      }
      return localConstructor.newInstance(
          orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
          partA,
          partB,
          barcode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WbStickerDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderId")
    longAdapter.toJson(writer, value_.orderId)
    writer.name("partA")
    nullableIntAdapter.toJson(writer, value_.partA)
    writer.name("partB")
    nullableStringAdapter.toJson(writer, value_.partB)
    writer.name("barcode")
    nullableStringAdapter.toJson(writer, value_.barcode)
    writer.endObject()
  }
}
