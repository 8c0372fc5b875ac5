/*
 * Converts JSON objects to DorsarixOzonAssemblyDto and back for Moshi. fromJson matches each key
 * against the options table, decodes its value with one of five shared delegate adapters and
 * clears that key's bit in mask0. When the object ends, a mask showing all ten keys seen leads to
 * the plain constructor. Otherwise the cached, reflectively found defaults constructor is called,
 * and absent keys take their Kotlin defaults. toJson emits the ten keys in a fixed order matching
 * the options table.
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
 * Reads and writes DorsarixOzonAssemblyDto using snake_case keys. Unknown keys are skipped on read,
 * and every property is written on write.
 */
public class DorsarixOzonAssemblyDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixOzonAssemblyDto>() {
  /**
   * A key's position in this list is the index selectName returns, so the order must match the
   * when branches 0 to 9 and the mask bits cleared in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("supply_order_id", "supply_id",
      "status", "scan_mode", "current_box", "current_box_label", "planned_cargoes",
      "planned_box_count", "boxes", "sync_revision")

  /**
   * Shared by supply_order_id and sync_revision; intAdapter and nullableStringAdapter are likewise
   * reused by every property of their type, and the name argument mentions only one of them.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "supplyOrderId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "supplyId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "currentBox")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "plannedCargoes")

  /**
   * Built for the parameterized type List<DorsarixOzonBoxDto>, so each element is handled by
   * whatever adapter this Moshi instance holds for DorsarixOzonBoxDto.
   */
  private val nullableListOfDorsarixOzonBoxDtoAdapter:
      JsonAdapter<List<DorsarixOzonBoxDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      DorsarixOzonBoxDto::class.java), emptySet(), "boxes")

  /**
   * Holds the defaults constructor once found; if two threads race, both look up an equivalent
   * constructor and the last write stays.
   */
  @Volatile
  private var constructorRef: Constructor<DorsarixOzonAssemblyDto>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonAssemblyDto").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixOzonAssemblyDto {
    // Primitive slots start at placeholder zeros rather than null, so the later !! cannot fail;
    // when a key is absent the placeholder is passed but ignored, because its set mask bit makes
    // the defaults constructor use the declared default.
    var supplyOrderId: Long? = 0L
    var supplyId: String? = null
    var status: String? = null
    var scanMode: String? = null
    var currentBox: Int? = 0
    var currentBoxLabel: String? = null
    var plannedCargoes: Boolean? = false
    var plannedBoxCount: Int? = 0
    var boxes: List<DorsarixOzonBoxDto>? = null
    var syncRevision: Long? = 0L
    // Starts with every bit set; key n clears bit n, e.g. supply_order_id clears bit 0 by and-ing
    // with 0xfffffffe.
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
          // A JSON null for this non-null property throws a JsonDataException naming both the
          // property and the key, instead of falling back to the default.
          supplyOrderId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supplyOrderId",
              "supply_order_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null still clears the bit, so a null supply_id overrides whatever default
          // the constructor declares.
          supplyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          scanMode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          currentBox = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentBox",
              "current_box", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          currentBoxLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          plannedCargoes = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "plannedCargoes", "planned_cargoes", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          plannedBoxCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "plannedBoxCount", "planned_box_count", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          boxes = nullableListOfDorsarixOzonBoxDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          syncRevision = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syncRevision",
              "sync_revision", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // Clearing all ten tracked bits leaves 0xfffffc00; if only boxes is missing, bit 8 stays set,
    // the mask becomes 0xfffffd00 and the reflective path runs.
    if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixOzonAssemblyDto(
        supplyOrderId = supplyOrderId!!,
        supplyId = supplyId,
        status = status,
        scanMode = scanMode,
        currentBox = currentBox!!,
        currentBoxLabel = currentBoxLabel,
        plannedCargoes = plannedCargoes!!,
        plannedBoxCount = plannedBoxCount!!,
        boxes = boxes,
        syncRevision = syncRevision!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor stub (called only when default
      // parameters are missing)
      val localConstructor: Constructor<DorsarixOzonAssemblyDto> = this.constructorRef ?:
          DorsarixOzonAssemblyDto::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          String::class.java,
          Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          List::class.java,
          Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Stored only after getDeclaredConstructor succeeds, so later objects with missing keys
          // skip the reflective lookup.
          this.constructorRef = it
        }
      // Arguments follow the looked-up parameter list: the ten properties, then mask0 telling the
      // stub which defaults to apply, then null for the marker parameter.
      val result = localConstructor.newInstance(
          supplyOrderId!!,
          supplyId,
          status,
          scanMode,
          currentBox!!,
          currentBoxLabel,
          plannedCargoes!!,
          plannedBoxCount!!,
          boxes,
          syncRevision!!,
          mask0,
          /* DefaultConstructorMarker */ null)
      return result
    }
  }

  /**
   * Keys are written in the same order as the options table; whether null values appear in the
   * output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixOzonAssemblyDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("supply_order_id")
    longAdapter.toJson(writer, value_.supplyOrderId)
    writer.name("supply_id")
    nullableStringAdapter.toJson(writer, value_.supplyId)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("scan_mode")
    nullableStringAdapter.toJson(writer, value_.scanMode)
    writer.name("current_box")
    intAdapter.toJson(writer, value_.currentBox)
    writer.name("current_box_label")
    nullableStringAdapter.toJson(writer, value_.currentBoxLabel)
    writer.name("planned_cargoes")
    booleanAdapter.toJson(writer, value_.plannedCargoes)
    writer.name("planned_box_count")
    intAdapter.toJson(writer, value_.plannedBoxCount)
    writer.name("boxes")
    nullableListOfDorsarixOzonBoxDtoAdapter.toJson(writer, value_.boxes)
    writer.name("sync_revision")
    longAdapter.toJson(writer, value_.syncRevision)
    writer.endObject()
  }
}
