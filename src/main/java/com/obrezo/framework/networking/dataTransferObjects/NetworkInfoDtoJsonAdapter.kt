/*
 * Maps JSON objects with optional "name" and "key" strings to NetworkInfoDto and back, using one
 * nullable String adapter for both. Nothing is required: absent keys, JSON nulls and unknown keys
 * all read without error and leave the matching field null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NetworkInfoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NetworkInfoDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "key")

    /**
     * One nullable adapter serves both fields, since each is String?.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    /**
     * Capacity 36 is 21 for "GeneratedJsonAdapter(", plus 14 for "NetworkInfoDto", plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("NetworkInfoDto").append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkInfoDto {
        var name: String? = null
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> key = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names are skipped together with their values, however deeply nested
                    // those values are.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NetworkInfoDto(
            name = name,
            key = key,
        )
    }

    override fun toJson(writer: JsonWriter, value: NetworkInfoDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        // A null name or key is passed straight to the string adapter, and the writer's null
        // handling decides whether that key appears in the output.
        stringAdapter.toJson(writer, value.name)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }
}
