/*
 * Reads and writes the supply detail JSON object with Moshi, mapping each snake_case key to a
 * DorsarixOzonSupplyDetailResponse property through a per-type delegate adapter. fromJson walks
 * the object once and records in a bit mask which of the ten keys it saw. If every key was present
 * it calls the primary constructor; otherwise it reflectively calls Kotlin's defaults constructor,
 * cached in constructorRef, and passes the mask so absent properties take their declared defaults.
 * toJson writes every property back under its key in a fixed order.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DorsarixOzonSupplyDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DorsarixOzonSupplyDetailResponse>() {
  /**
   * selectName returns the position of a key in this list, so the when branches and the mask bit
   * each field clears follow this exact order. Inserting or reordering a name means renumbering
   * both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("supply_order_id", "order_number", "status_label",
      "can_reassemble_cargoes", "can_fill_planned_cargoes", "default_supply_id", "cargoes",
      "bundle_items", "assembly", "stats")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "supplyOrderId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "orderNumber")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "canReassembleCargoes")

  private val listOfDorsarixOzonCargoDtoAdapter:
      JsonAdapter<List<DorsarixOzonCargoDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      DorsarixOzonCargoDto::class.java), emptySet(), "cargoes")

  private val listOfDorsarixOzonBundleItemDtoAdapter:
      JsonAdapter<List<DorsarixOzonBundleItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DorsarixOzonBundleItemDto::class.java), emptySet(), "bundleItems")

  private val nullableDorsarixOzonAssemblyDtoAdapter: JsonAdapter<DorsarixOzonAssemblyDto?> =
      moshi.adapter(DorsarixOzonAssemblyDto::class.java, emptySet(), "assembly")

  private val nullableDorsarixOzonStatsDtoAdapter: JsonAdapter<DorsarixOzonStatsDto?> =
      moshi.adapter(DorsarixOzonStatsDto::class.java, emptySet(), "stats")

  @Volatile
  private var constructorRef: Constructor<DorsarixOzonSupplyDetailResponse>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("DorsarixOzonSupplyDetailResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): DorsarixOzonSupplyDetailResponse {
    var supplyOrderId: Long? = 0L
    var orderNumber: String? = null
    var statusLabel: String? = null
    var canReassembleCargoes: Boolean? = false
    var canFillPlannedCargoes: Boolean? = false
    var defaultSupplyId: String? = null
    var cargoes: List<DorsarixOzonCargoDto>? = null
    var bundleItems: List<DorsarixOzonBundleItemDto>? = null
    var assembly: DorsarixOzonAssemblyDto? = null
    var stats: DorsarixOzonStatsDto? = null
    // Bit i stays set until the key at options index i is read, so each set bit marks an absent
    // property. Example: reading only supply_order_id and cargoes clears bits 0 and 6, leaving
    // 0xffffffbe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null property throws a JsonDataException naming both
          // the property and the key. An absent key just leaves bit 0 set.
          supplyOrderId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supplyOrderId",
              "supply_order_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // Nullable fields accept JSON null and still clear their bit, so an explicit null
          // replaces any default the class declares.
          orderNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          statusLabel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          canReassembleCargoes = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("canReassembleCargoes", "can_reassemble_cargoes", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          canFillPlannedCargoes = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("canFillPlannedCargoes", "can_fill_planned_cargoes", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          defaultSupplyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          cargoes = listOfDorsarixOzonCargoDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("cargoes", "cargoes", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          bundleItems = listOfDorsarixOzonBundleItemDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bundleItems", "bundle_items", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          assembly = nullableDorsarixOzonAssemblyDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          stats = nullableDorsarixOzonStatsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 is -1 with the low ten bits cleared, meaning every key was read, so the !! and
    // casts below never meet an unset value.
    if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DorsarixOzonSupplyDetailResponse(
        supplyOrderId = supplyOrderId!!,
        orderNumber = orderNumber,
        statusLabel = statusLabel,
        canReassembleCargoes = canReassembleCargoes!!,
        canFillPlannedCargoes = canFillPlannedCargoes!!,
        defaultSupplyId = defaultSupplyId,
        cargoes = cargoes as List<DorsarixOzonCargoDto>,
        bundleItems = bundleItems as List<DorsarixOzonBundleItemDto>,
        assembly = assembly,
        stats = stats
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<DorsarixOzonSupplyDetailResponse> =
          this.constructorRef ?:
          DorsarixOzonSupplyDetailResponse::class.java.getDeclaredConstructor(Long::class.java,
          String::class.java, String::class.java, Boolean::class.java, Boolean::class.java,
          String::class.java, List::class.java, List::class.java,
          DorsarixOzonAssemblyDto::class.java, DorsarixOzonStatsDto::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the ten values, then the mask, then null for the marker parameter. For
      // each set bit the constructor ignores the passed value and evaluates that parameter's
      // default instead.
      return localConstructor.newInstance(supplyOrderId, orderNumber, statusLabel,
          canReassembleCargoes, canFillPlannedCargoes, defaultSupplyId, cargoes, bundleItems,
          assembly, stats, mask0, null)
    }
  }

  /**
   * Writes all ten keys in options order. Under Moshi's default writer settings, a null-valued
   * property is dropped rather than written as null unless serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixOzonSupplyDetailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("supply_order_id")
    longAdapter.toJson(writer, value_.supplyOrderId)
    writer.name("order_number")
    nullableStringAdapter.toJson(writer, value_.orderNumber)
    writer.name("status_label")
    nullableStringAdapter.toJson(writer, value_.statusLabel)
    writer.name("can_reassemble_cargoes")
    booleanAdapter.toJson(writer, value_.canReassembleCargoes)
    writer.name("can_fill_planned_cargoes")
    booleanAdapter.toJson(writer, value_.canFillPlannedCargoes)
    writer.name("default_supply_id")
    nullableStringAdapter.toJson(writer, value_.defaultSupplyId)
    writer.name("cargoes")
    listOfDorsarixOzonCargoDtoAdapter.toJson(writer, value_.cargoes)
    writer.name("bundle_items")
    listOfDorsarixOzonBundleItemDtoAdapter.toJson(writer, value_.bundleItems)
    writer.name("assembly")
    nullableDorsarixOzonAssemblyDtoAdapter.toJson(writer, value_.assembly)
    writer.name("stats")
    nullableDorsarixOzonStatsDtoAdapter.toJson(writer, value_.stats)
    writer.endObject()
  }
}
