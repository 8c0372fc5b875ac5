/*
 * Converts DorsarixOzonBundleItemDto to and from JSON, mapping snake_case JSON names such as
 * offer_id onto the Kotlin properties. fromJson matches each name against the options table, hands
 * the value to a per-type adapter, and clears one bit in a mask for every field it sees. If all
 * ten fields appeared it calls the normal constructor. Otherwise it calls Kotlin's defaults
 * constructor through reflection, so absent fields take the class defaults. toJson always writes
 * all ten fields in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class DorsarixOzonBundleItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixOzonBundleItemDto>() {
  /**
   * selectName returns an index into this list, and indexes 0 to 9 must line up with the when
   * branches in fromJson and with the mask bits, so reordering names means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "sku", "offer_id",
      "barcode", "name", "quantity", "requires_marking", "marking_units", "marking_filled",
      "marking_total")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "sku")

  /**
   * A single instance serves offer_id, barcode and name, all three nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "offerId")

  /**
   * Shared by quantity, marking_filled and marking_total.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "quantity")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "requiresMarking")

  private val listOfDorsarixOzonMarkingUnitDtoAdapter:
      JsonAdapter<List<DorsarixOzonMarkingUnitDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixOzonMarkingUnitDto::class.java),
      emptySet(), "markingUnits")

  /**
   * Caches the reflected defaults constructor across calls; if two threads race, each looks it up
   * and stores an equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixOzonBundleItemDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonBundleItemDto").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixOzonBundleItemDto {
    var key: String? = null
    // The zeros and false here are only placeholders: when a field is absent its mask bit stays
    // set and the defaults constructor replaces the placeholder.
    var sku: Long? = 0L
    var offerId: String? = null
    var barcode: String? = null
    var name: String? = null
    var quantity: Int? = 0
    var requiresMarking: Boolean? = false
    var markingUnits: List<DorsarixOzonMarkingUnitDto>? = null
    var markingFilled: Int? = 0
    var markingTotal: Int? = 0
    // All bits start set; bit 0 stands for key and bit 9 for marking_total, and a cleared bit
    // means the field was present in the JSON.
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
          // An explicit JSON null for a non-null property fails here with both the Kotlin and JSON
          // names in the error, while a missing key is left to the default.
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          sku = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sku", "sku", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // Nullable fields accept JSON null, and clearing the bit makes that null override any
          // default.
          offerId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          barcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
              "quantity", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          requiresMarking = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("requiresMarking", "requires_marking", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          markingUnits = listOfDorsarixOzonMarkingUnitDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("markingUnits", "marking_units", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          markingFilled = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("markingFilled", "marking_filled", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          markingTotal = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("markingTotal", "marking_total", reader)
          mask0 = mask0 and 0x200.inv()
        }
      }
    }
    reader.endObject()
    // -1024 is -1 with its low ten bits cleared, meaning every field was read; if only
    // marking_total were missing, mask0 would be -512 and the else branch runs.
    if (mask0 == -1024) {
      @Suppress("UNCHECKED_CAST")
      return DorsarixOzonBundleItemDto(
        key = key as String,
        sku = sku!!,
        offerId = offerId,
        barcode = barcode,
        name = name,
        quantity = quantity!!,
        requiresMarking = requiresMarking!!,
        markingUnits = markingUnits!!,
        markingFilled = markingFilled!!,
        markingTotal = markingTotal!!
      )
    } else {
      // The lookup lists the ten property types, then the int mask, then the marker type that the
      // defaults constructor takes.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DorsarixOzonBundleItemDto> =
          this.constructorRef ?: DorsarixOzonBundleItemDto::class.java.getDeclaredConstructor(
          String::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
        key,
        sku,
        offerId,
        barcode,
        name,
        quantity,
        requiresMarking,
        markingUnits,
        markingFilled,
        markingTotal,
        mask0,
        null
      )
    }
  }

  /**
   * Plain adapters reject null; nullSafe() wraps this adapter to write JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixOzonBundleItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("sku")
    longAdapter.toJson(writer, value_.sku)
    writer.name("offer_id")
    nullableStringAdapter.toJson(writer, value_.offerId)
    writer.name("barcode")
    nullableStringAdapter.toJson(writer, value_.barcode)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("requires_marking")
    booleanAdapter.toJson(writer, value_.requiresMarking)
    writer.name("marking_units")
    listOfDorsarixOzonMarkingUnitDtoAdapter.toJson(writer, value_.markingUnits)
    writer.name("marking_filled")
    intAdapter.toJson(writer, value_.markingFilled)
    writer.name("marking_total")
    intAdapter.toJson(writer, value_.markingTotal)
    writer.endObject()
  }
}
