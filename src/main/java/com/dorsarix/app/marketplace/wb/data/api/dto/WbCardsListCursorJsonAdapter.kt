/*
 * Reads and writes WbCardsListCursor as a JSON object holding one integer, "limit". While reading,
 * a one-bit mask tracks whether limit appeared. If it did, the constructor is called directly; if
 * not, the Kotlin defaults constructor, found once by reflection and then cached, supplies the
 * default of 100.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * // WbCardsListCursor.kt
 *
 * @JsonClass(generateAdapter = true)
 * data class WbCardsListCursor(
 *   val limit: Int = 100
 * )
 * ```
 */
public class WbCardsListCursorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WbCardsListCursor>() {
  private val options: JsonReader.Options = JsonReader.Options.of("limit")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "limit")

  @Volatile
  private var constructorRef: Constructor<WbCardsListCursor>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WbCardsListCursor)") }

  public override fun fromJson(reader: JsonReader): WbCardsListCursor {
    // The placeholder 0 is not what a missing key produces, because the defaults constructor
    // replaces it with 100 while bit 0 stays set.
    var limit: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for limit throws rather than falling back to 100.
          limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
              reader)
          // Clearing bit 0 turns -1 into 0xfffffffe, the value the check below looks for.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are provided, evaluate the constructor directly.
      WbCardsListCursor(
        limit = limit as Int
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WbCardsListCursor> = this.constructorRef ?:
          WbCardsListCursor::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // For example, {} keeps the mask at -1, so this call passes 0 and -1 and gets back a cursor
      // with limit 100.
      localConstructor.newInstance(
          limit,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WbCardsListCursor?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.endObject()
  }
}
