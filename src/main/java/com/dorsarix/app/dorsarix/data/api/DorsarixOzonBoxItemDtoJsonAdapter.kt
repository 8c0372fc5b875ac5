/*
 * Converts DorsarixOzonBoxItemDto to and from JSON objects with Moshi. fromJson reads keys in any
 * order and records in a bit mask which of the seven fields were present. It then builds the
 * object either through the primary constructor or through a default-argument constructor found by
 * reflection. toJson always writes all seven keys in a fixed order and hands each value to the
 * nested string, int or string-list adapter.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DorsarixOzonBoxItemDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DorsarixOzonBoxItemDto>() {
  /**
   * The key order here fixes the indexes 0 to 6 that selectName returns, and the when branches and
   * mask bits in fromJson depend on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("item_key", "offer_id", "barcode",
      "name", "quantity", "markings", "markings_needed")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "itemKey")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "quantity")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "markings")

  /**
   * Holds the default-argument constructor after its first lookup, so later parses with missing
   * keys skip the reflection. It is volatile so that other threads see the stored value.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixOzonBoxItemDto>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonBoxItemDto").append(')') }

  public override fun fromJson(reader: JsonReader): DorsarixOzonBoxItemDto {
    var itemKey: String? = null
    var offerId: String? = null
    var barcode: String? = null
    var name: String? = null
    var quantity: Int? = 0
    var markings: List<String>? = null
    var markingsNeeded: Int? = 0
    // Starts with all bits set, and each key read clears its own bit, from item_key at bit 0 to
    // markings_needed at bit 6. A bit that is still set means that field needs its default. A
    // repeated key just overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // item_key
          itemKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // offer_id
          offerId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // barcode
          barcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // name
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // quantity
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // markings
          markings = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // markings_needed
          markingsNeeded = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("markingsNeeded", "markings_needed", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All seven keys were read only when the low seven bits are clear: -1 with bits 0 to 6 cleared
    // gives 0xffffff80. In that case the primary constructor gets every value, and the !! casts
    // cannot fail because these vars start at 0 and are only ever assigned non-null values.
    if (mask0 == 0xffffff80.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return DorsarixOzonBoxItemDto(
        itemKey = itemKey,
        offerId = offerId,
        barcode = barcode,
        name = name,
        quantity = quantity!!,
        markings = markings,
        markingsNeeded = markingsNeeded!!
      )
    } else {
      // The parameters are the seven fields, then the int mask, then the marker. For example, if
      // only quantity was read, the mask is 0xffffffef, so the constructor uses defaults for the
      // other six fields and ignores the placeholder values passed for them.
      val localConstructor: Constructor<DorsarixOzonBoxItemDto> = this.constructorRef ?:
          DorsarixOzonBoxItemDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          itemKey,
          offerId,
          barcode,
          name,
          quantity,
          markings,
          markingsNeeded,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DorsarixOzonBoxItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("item_key")
    nullableStringAdapter.toJson(writer, value_.itemKey)
    writer.name("offer_id")
    nullableStringAdapter.toJson(writer, value_.offerId)
    writer.name("barcode")
    nullableStringAdapter.toJson(writer, value_.barcode)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("markings")
    nullableListOfStringAdapter.toJson(writer, value_.markings)
    writer.name("markings_needed")
    intAdapter.toJson(writer, value_.markingsNeeded)
    writer.endObject()
  }
}
