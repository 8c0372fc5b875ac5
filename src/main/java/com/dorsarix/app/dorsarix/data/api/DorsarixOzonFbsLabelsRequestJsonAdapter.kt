/*
 * Converts DorsarixOzonFbsLabelsRequest to and from JSON with one required list of strings.
 * fromJson reads the key "posting_numbers", skips any other key, and fails when the key is missing
 * or null. toJson writes the list back under the same key, and both directions share one list
 * adapter obtained from Moshi.
 */
package com.dorsarix.app.dorsarix.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class DorsarixOzonFbsLabelsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DorsarixOzonFbsLabelsRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("posting_numbers")

    /**
     * Built once per adapter; the last argument is the property name, not the JSON key.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "postingNumbers")

    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("DorsarixOzonFbsLabelsRequest").append(')')
    }

    public override fun fromJson(reader: JsonReader): DorsarixOzonFbsLabelsRequest {
        // Stays null until the key is read, so null after the loop means the key never appeared.
        var postingNumbers: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here with a message naming both the
                    // property and its JSON key, while a missing key fails only after the loop.
                    postingNumbers = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postingNumbers", "posting_numbers", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {} reaches this point with postingNumbers null and throws missingProperty,
        // while {"posting_numbers":["a"]} builds the request.
        return DorsarixOzonFbsLabelsRequest(
            postingNumbers = postingNumbers ?: throw Util.missingProperty("postingNumbers", "posting_numbers", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: DorsarixOzonFbsLabelsRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("posting_numbers")
        listOfStringAdapter.toJson(writer, value.postingNumbers)
        writer.endObject()
    }
}
