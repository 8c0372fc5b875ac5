/*
 * Converts DorsarixAssemblyTaskResponse to and from a JSON object with a single task key, handing
 * the nested object to the DorsarixAssemblyTaskDto adapter from Moshi. Bit 0 of mask0 records
 * whether task was read. If it was, fromJson calls the constructor directly; otherwise it calls
 * the defaults constructor reflectively and caches it in constructorRef. Other keys are skipped.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "UnusedImport", "LocalVariableName", "PropertyName", "EnumEntryName", "ClassName", "ObjectPropertyName", "UnnecessaryOptInAnnotation", "ktlint")
public class DorsarixAssemblyTaskResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DorsarixAssemblyTaskResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("task")

  private val nullableDorsarixAssemblyTaskDtoAdapter: JsonAdapter<DorsarixAssemblyTaskDto?> =
      moshi.adapter(DorsarixAssemblyTaskDto::class.java, emptySet(), "task")

  @Volatile
  private var constructorRef: Constructor<DorsarixAssemblyTaskResponse>? = null

  /**
   * 48 is the exact length of "GeneratedJsonAdapter(DorsarixAssemblyTaskResponse)".
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DorsarixAssemblyTaskResponse").append(')') }

  override fun fromJson(reader: JsonReader): DorsarixAssemblyTaskResponse {
    var task: DorsarixAssemblyTaskDto? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is accepted and kept, and it clears the bit just as an object
          // does.
          task = nullableDorsarixAssemblyTaskDtoAdapter.fromJson(reader)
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
    // For example, {"task": null} leaves mask0 = 0xfffffffe and takes this branch with task =
    // null. {} leaves mask0 = -1, so the reflective branch passes bit 0 set and the declared
    // default, also null, is used.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      DorsarixAssemblyTaskResponse(
        task = task
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor = this.constructorRef ?:
          DorsarixAssemblyTaskResponse::class.java.getDeclaredConstructor(DorsarixAssemblyTaskDto::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      constructor.newInstance(
          task,
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * Throws on a null value_. A null task goes to the writer, which omits the key unless
   * serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value_: DorsarixAssemblyTaskResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("task")
    nullableDorsarixAssemblyTaskDtoAdapter.toJson(writer, value_.task)
    writer.endObject()
  }
}
