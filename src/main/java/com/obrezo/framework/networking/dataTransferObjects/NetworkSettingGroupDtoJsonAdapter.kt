/*
 * Converts NetworkSettingGroupDto to and from a JSON object with required "key" and "name" strings
 * and a "settings" array. Each array element is handed to the NetworkSettingDto adapter that Moshi
 * resolves. fromJson accepts the fields in any order, rejects a JSON null as soon as it is read
 * and rejects an absent field once the object closes. An empty settings array reads as an empty
 * list. toJson writes the three keys in a fixed order.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class NetworkSettingGroupDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NetworkSettingGroupDto>() {
    /**
     * selectName returns the position in this list, 0 to 2, and fromJson's branches match those
     * positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "name", "settings")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "key")

    /**
     * A failure inside any element, such as a setting without "value", is thrown from this adapter
     * and aborts parsing of the whole group.
     */
    private val settingsAdapter: JsonAdapter<List<NetworkSettingDto>> =
        moshi.adapter<List<NetworkSettingDto>>(
            Types.newParameterizedType(List::class.java, NetworkSettingDto::class.java),
            emptySet(),
            "settings",
        )

    /**
     * Capacity 44 is 21 for "GeneratedJsonAdapter(", plus 22 for "NetworkSettingGroupDto", plus 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("NetworkSettingGroupDto").append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkSettingGroupDto {
        var key: String? = null
        var name: String? = null
        var settings: List<NetworkSettingDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Example: {"key":null} fails here with an unexpected-null error naming "key",
                    // while {"name":"x"} gets through the loop and fails later because "key" is
                    // missing.
                    key =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "key",
                            "key",
                            reader
                        )
                }

                1 -> {
                    name =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader
                        )
                }

                2 -> {
                    settings =
                        settingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "settings",
                            "settings",
                            reader
                        )
                }

                -1 -> {
                    // Extra fields are discarded, so they do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties are checked in the order key, name, settings, so only the first missing one
        // is reported.
        return NetworkSettingGroupDto(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            settings = settings ?: throw Util.missingProperty("settings", "settings", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: NetworkSettingGroupDto?) {
        // Null input is refused; use nullSafe() for nullable groups.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("settings")
        settingsAdapter.toJson(writer, value.settings)
        writer.endObject()
    }
}
