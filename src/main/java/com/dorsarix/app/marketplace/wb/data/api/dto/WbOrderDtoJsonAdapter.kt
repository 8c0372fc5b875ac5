/*
 * Converts between JSON objects and WbOrderDto using Moshi, handing each property to a per-type
 * adapter obtained once from the given Moshi instance. Reading walks the object a single time,
 * matching names against a fixed options table and storing each value in a local. For every
 * property that has a default and appears in the JSON, it also clears one bit in mask0. After the
 * object closes, the mask decides whether the primary constructor is called directly or the Kotlin
 * synthetic defaults constructor is invoked by reflection and cached in constructorRef. Writing
 * emits all 25 properties in the order of the options table.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The given Moshi must be able to supply adapters for every property type, including
 * WbOrderOptionsDto. Those lookups run once, in the property initializers below; after that, the
 * only mutable state is the cached constructor.
 */
class WbOrderDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WbOrderDto>() {
  /**
   * Each name's index here is the value selectName returns, and it must match the when branches
   * and mask bits in fromJson. JSON names with a leading underscore fill properties without it, so
   * _wbCardColor sets wbCardColor. Inserting or reordering a name means renumbering both the
   * branches and the masks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "article", "vendorCode",
      "orderUid", "requiredMeta", "optionalMeta", "supplyId", "supplyID", "skus", "createdAt",
      "colorCode", "_wbCardColor", "nmId", "nmID", "chrtId", "chrtID", "_wbPhotoUrl",
      "_wbCardTitle", "size", "techSize", "supplierStatus", "stickerNumber", "stickerBarcode",
      "_wbStickerPartA", "options")

  /**
   * Long::class.java is the primitive long type, so this adapter serves only the non-null id. The
   * Long? properties use the boxed javaObjectType adapter instead.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "article")

  /**
   * One adapter instance is shared by requiredMeta, optionalMeta and skus, since all three are
   * nullable lists of strings.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "requiredMeta")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "nmId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "wbStickerPartA")

  private val nullableWbOrderOptionsDtoAdapter: JsonAdapter<WbOrderOptionsDto?> =
      moshi.adapter(WbOrderOptionsDto::class.java, emptySet(), "options")

  /**
   * Caches the synthetic defaults constructor so the reflective lookup is not repeated on every
   * read. Volatile makes a stored value visible to other threads. Two threads arriving together
   * may each look it up and store it, after which it is reused.
   */
  @Volatile
  private var constructorRef: Constructor<WbOrderDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(WbOrderDto)"

  /**
   * Throws through Moshi's Util errors only when id is absent or null; every other property may be
   * missing or null. If a name repeats, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): WbOrderDto {
    var id: Long? = null
    var article: String? = null
    var vendorCode: String? = null
    var orderUid: String? = null
    var requiredMeta: List<String>? = null
    var optionalMeta: List<String>? = null
    var supplyId: String? = null
    var supplyID: String? = null
    var skus: List<String>? = null
    var createdAt: String? = null
    var colorCode: String? = null
    var wbCardColor: String? = null
    var nmId: Long? = null
    var nmID: Long? = null
    var chrtId: Long? = null
    var chrtID: Long? = null
    var wbPhotoUrl: String? = null
    var wbCardTitle: String? = null
    var size: String? = null
    var techSize: String? = null
    var supplierStatus: String? = null
    var stickerNumber: String? = null
    var stickerBarcode: String? = null
    var wbStickerPartA: Int? = null
    var options: WbOrderOptionsDto? = null
    // Starts with all 32 bits set, and bit n stands for constructor parameter n. Bit 0 belongs to
    // id and is never cleared, because id has no default. A JSON null still clears its bit, so an
    // explicit null replaces the default instead of falling back to it.
    var mask0 = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped as well, so the reader is left positioned at the next name.
          reader.skipValue()
        }
        0 -> {
          // Id takes no mask bit because it is required. A JSON null fails here with
          // unexpectedNull, while a missing id fails only after the loop, with missingProperty.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          article = nullableStringAdapter.fromJson(reader)
          // Clears bit 1 (0xfffffffd) to mark article as supplied. The later branches clear bits 2
          // through 24 in turn, ending with 0xfeffffff for options.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          vendorCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          orderUid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          requiredMeta = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          optionalMeta = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          supplyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          supplyID = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          skus = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          colorCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          wbCardColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          nmId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          nmID = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          chrtId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          chrtID = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          wbPhotoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          wbCardTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          size = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          techSize = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          supplierStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          stickerNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          stickerBarcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          wbStickerPartA = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          options = nullableWbOrderOptionsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfe000001 is exactly what remains when bits 1 to 24 are all cleared, meaning every
    // defaulted property appeared and no default is needed. Bit 0 (id) and bits 25 to 31 stay set,
    // because there are only 25 parameters.
    if (mask0 == 0xfe000001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WbOrderDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          article = article,
          vendorCode = vendorCode,
          orderUid = orderUid,
          requiredMeta = requiredMeta,
          optionalMeta = optionalMeta,
          supplyId = supplyId,
          supplyID = supplyID,
          skus = skus,
          createdAt = createdAt,
          colorCode = colorCode,
          wbCardColor = wbCardColor,
          nmId = nmId,
          nmID = nmID,
          chrtId = chrtId,
          chrtID = chrtID,
          wbPhotoUrl = wbPhotoUrl,
          wbCardTitle = wbCardTitle,
          size = size,
          techSize = techSize,
          supplierStatus = supplierStatus,
          stickerNumber = stickerNumber,
          stickerBarcode = stickerBarcode,
          wbStickerPartA = wbStickerPartA,
          options = options
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WbOrderDto> = this.constructorRef ?:
          WbOrderDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java,
          List::class.java, List::class.java, String::class.java, String::class.java,
          List::class.java, String::class.java, String::class.java, String::class.java,
          Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
          Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, WbOrderOptionsDto::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow parameter order, then mask0 and a null marker, matching the parameter
      // types looked up above. Each set bit tells the synthetic constructor to replace that
      // argument with its declared default. For example, JSON holding only id and article leaves
      // mask0 at 0xfffffffd, so bits 2 to 24 are set and every property other than id and article
      // takes its default.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          article,
          vendorCode,
          orderUid,
          requiredMeta,
          optionalMeta,
          supplyId,
          supplyID,
          skus,
          createdAt,
          colorCode,
          wbCardColor,
          nmId,
          nmID,
          chrtId,
          chrtID,
          wbPhotoUrl,
          wbCardTitle,
          size,
          techSize,
          supplierStatus,
          stickerNumber,
          stickerBarcode,
          wbStickerPartA,
          options,
          mask0,
          null
      )
    }
  }

  /**
   * Writes names spelled exactly as in the options table, so fromJson reads the output back into
   * the same properties. Null properties go through the nullable adapters, and the writer's
   * serializeNulls setting decides whether their name/value pairs appear.
   */
  override fun toJson(writer: JsonWriter, value_: WbOrderDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("article")
    nullableStringAdapter.toJson(writer, value_.article)
    writer.name("vendorCode")
    nullableStringAdapter.toJson(writer, value_.vendorCode)
    writer.name("orderUid")
    nullableStringAdapter.toJson(writer, value_.orderUid)
    writer.name("requiredMeta")
    nullableListOfStringAdapter.toJson(writer, value_.requiredMeta)
    writer.name("optionalMeta")
    nullableListOfStringAdapter.toJson(writer, value_.optionalMeta)
    writer.name("supplyId")
    nullableStringAdapter.toJson(writer, value_.supplyId)
    writer.name("supplyID")
    nullableStringAdapter.toJson(writer, value_.supplyID)
    writer.name("skus")
    nullableListOfStringAdapter.toJson(writer, value_.skus)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("colorCode")
    nullableStringAdapter.toJson(writer, value_.colorCode)
    writer.name("_wbCardColor")
    nullableStringAdapter.toJson(writer, value_.wbCardColor)
    writer.name("nmId")
    nullableLongAdapter.toJson(writer, value_.nmId)
    writer.name("nmID")
    nullableLongAdapter.toJson(writer, value_.nmID)
    writer.name("chrtId")
    nullableLongAdapter.toJson(writer, value_.chrtId)
    writer.name("chrtID")
    nullableLongAdapter.toJson(writer, value_.chrtID)
    writer.name("_wbPhotoUrl")
    nullableStringAdapter.toJson(writer, value_.wbPhotoUrl)
    writer.name("_wbCardTitle")
    nullableStringAdapter.toJson(writer, value_.wbCardTitle)
    writer.name("size")
    nullableStringAdapter.toJson(writer, value_.size)
    writer.name("techSize")
    nullableStringAdapter.toJson(writer, value_.techSize)
    writer.name("supplierStatus")
    nullableStringAdapter.toJson(writer, value_.supplierStatus)
    writer.name("stickerNumber")
    nullableStringAdapter.toJson(writer, value_.stickerNumber)
    writer.name("stickerBarcode")
    nullableStringAdapter.toJson(writer, value_.stickerBarcode)
    writer.name("_wbStickerPartA")
    nullableIntAdapter.toJson(writer, value_.wbStickerPartA)
    writer.name("options")
    nullableWbOrderOptionsDtoAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
}
