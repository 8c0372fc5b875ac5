/*
 * Converts JSON objects to DorsarixOzonAssemblyScanRequest and back for Moshi. fromJson reads
 * barcode, marking and controlled_advance, clearing mask bits 1 and 2 when the two defaulted keys
 * appear. barcode has no bit because it has no default and must be present. Once the object ends,
 * a mask showing both optional keys seen uses the plain constructor. Otherwise a cached reflective
 * defaults constructor fills in the missing defaults.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes DorsarixOzonAssemblyScanRequest. When marking or controlled_advance is absent, it
 * falls back to the constructor default.
 */
public class DorsarixOzonAssemblyScanRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixOzonAssemblyScanRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("barcode", "marking",
      "controlled_advance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "barcode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "marking")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "controlledAdvance")

  @Volatile
  private var constructorRef: Constructor<DorsarixOzonAssemblyScanRequest>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonAssemblyScanRequest").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixOzonAssemblyScanRequest {
    var barcode: String? = null
    var marking: String? = null
    var controlledAdvance: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // barcode clears no mask bit: a JSON null throws here, and an absent key throws
        // missingProperty when the object is built.
        0 -> barcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("barcode",
            "barcode", reader)
        1 -> {
          marking = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          controlledAdvance = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "controlledAdvance", "controlled_advance", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // Both optional bits cleared gives 0xfffffff9; with only barcode sent the mask stays -1, so
    // the reflective path runs with bits 1 and 2 set and the constructor supplies marking = null
    // and controlledAdvance = false.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixOzonAssemblyScanRequest(
        barcode = barcode ?: throw Util.missingProperty("barcode", "barcode", reader),
        marking = marking,
        controlledAdvance = controlledAdvance!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor stub (called only when default
      // parameters are missing)
      val localConstructor: Constructor<DorsarixOzonAssemblyScanRequest> = this.constructorRef ?:
          DorsarixOzonAssemblyScanRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Cached after the first lookup so later objects missing optional keys skip the
          // reflective search.
          this.constructorRef = it
        }
      // When controlled_advance is absent, controlledAdvance still holds its false placeholder,
      // and the set bit 2 in mask0 makes the stub use the declared default instead.
      val result = localConstructor.newInstance(
          barcode ?: throw Util.missingProperty("barcode", "barcode", reader),
          marking,
          controlledAdvance,
          mask0,
          /* DefaultConstructorMarker */ null)
      return result
    }
  }

  /**
   * Writes the three keys in the same order as options; a null value_ is rejected before any
   * output is started.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixOzonAssemblyScanRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("barcode")
    stringAdapter.toJson(writer, value_.barcode)
    writer.name("marking")
    nullableStringAdapter.toJson(writer, value_.marking)
    writer.name("controlled_advance")
    booleanAdapter.toJson(writer, value_.controlledAdvance)
    writer.endObject()
  }
}
