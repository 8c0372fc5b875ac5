/*
 * Converts DorsarixAssemblyTasksResponse to and from a JSON object whose data key holds an array
 * of tasks. Each array element is read or written by the DorsarixAssemblyTaskDto adapter that
 * Moshi supplies. Bit 0 of mask0 records whether data was read, and that bit chooses between the
 * direct constructor and a cached reflective defaults constructor.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "UnusedImport", "LocalVariableName", "PropertyName", "EnumEntryName", "ClassName", "ObjectPropertyName", "UnnecessaryOptInAnnotation", "ktlint")
public class DorsarixAssemblyTasksResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixAssemblyTasksResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfDorsarixAssemblyTaskDtoAdapter: JsonAdapter<List<DorsarixAssemblyTaskDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DorsarixAssemblyTaskDto::class.java),
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<DorsarixAssemblyTasksResponse>? = null

  /**
   * 49 is the exact length of "GeneratedJsonAdapter(DorsarixAssemblyTasksResponse)".
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("DorsarixAssemblyTasksResponse").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixAssemblyTasksResponse {
    var data_: List<DorsarixAssemblyTaskDto>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // data may be absent but not null. A JSON null throws JsonDataException, while a missing
          // key falls back to the empty-list default.
          data_ = listOfDorsarixAssemblyTaskDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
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
    // For example, {"data": []} gives 0xfffffffe and builds directly with an empty list. {"other":
    // 1} skips other and leaves -1, so the reflective call supplies emptyList().
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      DorsarixAssemblyTasksResponse(
        `data` = data_ as List<DorsarixAssemblyTaskDto>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor = this.constructorRef ?:
          DorsarixAssemblyTasksResponse::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      constructor.newInstance(
          data_,
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * Throws on a null value_. data is a non-null list, so the key is always written, as [] when the
   * list is empty.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixAssemblyTasksResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfDorsarixAssemblyTaskDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
