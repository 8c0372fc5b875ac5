/*
 * Converts DorsarixReportEventRequest to and from a JSON object with the keys message, screen,
 * module, level, http_status and meta. fromJson reads the keys in any order into locals and
 * records in a bit mask which defaulted parameters arrived. It then builds the object with the
 * plain constructor when all of them arrived, or otherwise through a reflective defaults
 * constructor cached in constructorRef. toJson writes all six keys in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes DorsarixReportEventRequest. "message" and "level" reject JSON null, but a missing
 * "level" falls back to the class default.
 */
internal class DorsarixReportEventRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixReportEventRequest>() {
  /**
   * selectName returns the index in this list, so the order must match the numbered branches in
   * fromJson; the key "http_status" feeds the property httpStatus.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "screen", "module",
      "level", "http_status", "meta")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "screen")

  /**
   * The boxed Integer type gets Moshi's null-tolerant Int adapter, so a JSON null here becomes a
   * null httpStatus instead of an error.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "httpStatus")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String,
      String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "meta")

  /**
   * Filled on the first fromJson call that needs defaults and reused afterwards; two threads
   * racing may both look it up, but both store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixReportEventRequest>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DorsarixReportEventRequest").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixReportEventRequest {
    var message: String? = null
    var screen: String? = null
    var module: String? = null
    var level: String? = null
    var httpStatus: Int? = null
    var meta: Map<String, String>? = null
    // Starts with every bit set; bits 1 to 5 stand for screen, module, level, httpStatus and meta,
    // and clearing a bit marks that value as supplied. Bit 0 (message) is never cleared because
    // message has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> {
          screen = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even for an explicit JSON null, so a null screen is passed as null
          // rather than replaced by the class default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          module = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          level = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          httpStatus = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          meta = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc1 is -1 with bits 1 to 5 cleared, meaning every defaulted key was read. Only then
    // is the cast of level sound, because bit 3 is cleared only after a non-null read. For
    // {"message":"x","level":"warn"} the mask is 0xfffffff7, so the else branch runs.
    if (mask0 == 0xffffffc1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixReportEventRequest(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        screen = screen,
        module = module,
        level = level as String,
        httpStatus = httpStatus,
        meta = meta
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixReportEventRequest> =
          this.constructorRef ?:
          DorsarixReportEventRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType,
          Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Each bit still set in mask0 tells the defaults constructor to ignore the passed argument
      // and use the class default. In the 0xfffffff7 example, screen, module, httpStatus and meta
      // take defaults. A missing message still throws before this call.
      return localConstructor.newInstance(
          message ?: throw Util.missingProperty("message", "message", reader),
          screen,
          module,
          level,
          httpStatus,
          meta,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null value is rejected rather than written as JSON null. Whether the nullable fields appear
   * as null or are dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixReportEventRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("screen")
    nullableStringAdapter.toJson(writer, value_.screen)
    writer.name("module")
    nullableStringAdapter.toJson(writer, value_.module)
    writer.name("level")
    stringAdapter.toJson(writer, value_.level)
    writer.name("http_status")
    nullableIntAdapter.toJson(writer, value_.httpStatus)
    writer.name("meta")
    nullableMapOfStringStringAdapter.toJson(writer, value_.meta)
    writer.endObject()
  }
}
