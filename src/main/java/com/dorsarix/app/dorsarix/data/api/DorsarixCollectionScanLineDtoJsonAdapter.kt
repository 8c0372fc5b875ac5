/*
 * Converts DorsarixCollectionScanLineDto to and from JSON under the keys line_number, barcode and
 * scanned_at. fromJson clears one mask bit for each key it reads. A fully populated object goes
 * straight to the constructor. A partial one goes through the cached defaults constructor, which
 * fills in 0, "" or null for the missing fields. toJson writes all three keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DorsarixCollectionScanLineDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixCollectionScanLineDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("line_number", "barcode",
      "scanned_at")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "lineNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "barcode")

  /**
   * Unlike stringAdapter, its results are not null-checked, so scanned_at may hold an explicit
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "scannedAt")

  @Volatile
  private var constructorRef: Constructor<DorsarixCollectionScanLineDto>? = null

  /**
   * 49 is the length of "GeneratedJsonAdapter(DorsarixCollectionScanLineDto)".
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("DorsarixCollectionScanLineDto").append(')')
    }

  override fun fromJson(reader: JsonReader): DorsarixCollectionScanLineDto = reader.run {
    // Starts at 0 rather than null because the defaults constructor takes a primitive int, and
    // reflection cannot pass null for it when line_number is absent.
    var lineNumber_: Int? = 0
    var barcode: String? = null
    var scannedAt: String? = null
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      // A repeated key overwrites the earlier value, since each read reassigns its variable.
      when (selectName(options)) {
        0 -> {
          lineNumber_ = intAdapter.fromJson(reader)
          if (lineNumber_ == null) {
            throw Util.unexpectedNull("lineNumber", "line_number", reader)
          }
          // Bit positions follow parameter order: bit 0 is lineNumber, bit 1 is barcode and bit 2
          // is scannedAt.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          barcode = stringAdapter.fromJson(reader)
          if (barcode == null) {
            throw Util.unexpectedNull("barcode", "barcode", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          scannedAt = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even for an explicit null, which then reaches the constructor as
          // null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // 0xfffffff8 means bits 0 to 2 are clear. Example: {"barcode":"A1"} leaves 0xfffffffd, so
    // lineNumber and scannedAt take their defaults of 0 and null.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DorsarixCollectionScanLineDto(
          lineNumber = lineNumber_!!,
          barcode = barcode!!,
          scannedAt = scannedAt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DorsarixCollectionScanLineDto> =
          this@DorsarixCollectionScanLineDtoJsonAdapter.constructorRef ?:
              DorsarixCollectionScanLineDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this@DorsarixCollectionScanLineDtoJsonAdapter.constructorRef = it }
      localConstructor.newInstance(
          lineNumber_,
          barcode,
          scannedAt,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DorsarixCollectionScanLineDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("line_number")
    intAdapter.toJson(writer, value_.lineNumber)
    writer.name("barcode")
    stringAdapter.toJson(writer, value_.barcode)
    writer.name("scanned_at")
    nullableStringAdapter.toJson(writer, value_.scannedAt)
    writer.endObject()
  }
}
