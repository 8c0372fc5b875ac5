/*
 * Reads a JSON field that may arrive either as one string or as an array into a List<String>, and
 * writes it back out as an array, so fields marked @StringOrList always end up in list form.
 */
package com.dorsarix.app.marketplace.wb.data.api.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class StringOrListAdapter {
    @FromJson
    @StringOrList
    fun fromJson(reader: JsonReader): List<String> =
        when (reader.peek()) {
            // A lone string becomes a one-element list, so "abc" yields ["abc"].
            JsonReader.Token.STRING -> listOf(reader.nextString())
            JsonReader.Token.BEGIN_ARRAY -> {
                buildList {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        // Elements that are not strings are skipped, so ["a", 5, null] yields
                        // ["a"].
                        if (reader.peek() == JsonReader.Token.STRING) {
                            add(reader.nextString())
                        } else {
                            reader.skipValue()
                        }
                    }
                    reader.endArray()
                }
            }
            else -> {
                // Any other token, such as null, a number or an object, is consumed and read as an
                // empty list, so parsing of the enclosing object can continue.
                reader.skipValue()
                emptyList()
            }
        }

    @ToJson
    fun toJson(
        writer: JsonWriter,
        @StringOrList value: List<String>?,
    ) {
        writer.beginArray()
        // A null list is written as [].
        value.orEmpty().forEach(writer::value)
        writer.endArray()
    }
}
