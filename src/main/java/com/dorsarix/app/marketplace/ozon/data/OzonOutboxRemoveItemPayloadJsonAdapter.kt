/*
 * Maps OzonOutboxRemoveItemPayload to a JSON object whose only field is "item_key", which holds
 * the Kotlin property itemKey. The read loop collects that field and skips every other name. The
 * object is built only after endObject, so a payload with no item_key fails rather than producing
 * a blank key.
 */
package com.dorsarix.app.marketplace.ozon.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OzonOutboxRemoveItemPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<OzonOutboxRemoveItemPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("item_key")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "itemKey")

    override fun toString(): String = buildString { append("GeneratedJsonAdapter(").append("OzonOutboxRemoveItemPayload").append(')')
      }

    @Suppress("UNCHECKED_CAST", "UnusedUnaryOperator")
    override fun fromJson(reader: JsonReader): OzonOutboxRemoveItemPayload {
        // Null here means the key has not been seen yet. Unlike box in the box payload, itemKey
        // has no default, so its absence is an error.
        var itemKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    itemKey = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("itemKey", "item_key", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OzonOutboxRemoveItemPayload(
            itemKey = itemKey ?: throw Util.missingProperty("itemKey", "item_key", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: OzonOutboxRemoveItemPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("item_key")
        stringAdapter.toJson(writer, value.itemKey)
        writer.endObject()
    }
}
