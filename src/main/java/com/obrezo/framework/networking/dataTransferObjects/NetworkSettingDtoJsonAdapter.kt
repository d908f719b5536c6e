/*
 * Reads and writes NetworkSettingDto as a JSON object with required string fields "key" and
 * "value", using one non-null String adapter for both. fromJson fills locals while scanning names
 * and fails at once on a JSON null. After the object closes, it also fails if either key never
 * appeared. toJson writes key, then value.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class NetworkSettingDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NetworkSettingDto>() {
    /**
     * Index 0 is "key" and index 1 is "value", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "key")

    /**
     * Capacity 39 is 21 for "GeneratedJsonAdapter(", plus 17 for "NetworkSettingDto", plus 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("NetworkSettingDto").append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkSettingDto {
        var key: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "key",
                            "key",
                            reader
                        )
                }

                1 -> {
                    // A JSON null fails with the property label "value__" and the JSON name
                    // "value"; if the key repeats, the last value is kept.
                    value =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "value__",
                            "value",
                            reader
                        )
                }

                -1 -> {
                    // selectName does not consume an unmatched name, so both skips are needed.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Key is checked before value, so when both are absent only the missing "key" is reported.
        return NetworkSettingDto(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: NetworkSettingDto?) {
        // Null input is rejected; wrap this adapter with nullSafe() to serialize a nullable
        // setting.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
