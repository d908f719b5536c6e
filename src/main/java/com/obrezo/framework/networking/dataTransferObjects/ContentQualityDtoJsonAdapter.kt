/*
 * Reads and writes ContentQualityDto as a JSON object with the keys id, key, kilo_bitrate and
 * name, all required and non-null. fromJson matches each key against the options table, decodes it
 * with one of two shared delegate adapters, and builds the DTO only after the object is closed.
 * toJson writes the same four keys in a fixed order, so its output reads back through fromJson.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

@Suppress("unused")
class ContentQualityDtoJsonAdapter(
    moshi: Moshi
): JsonAdapter<ContentQualityDto>() {
    /**
     * Key order matters: selectName returns the position in this list, and the when branches in
     * fromJson rely on 0 to 3 meaning id, key, kilo_bitrate and name.
     */
    private val options: Options = Options.of(
        "id",
        "key",
        "kilo_bitrate",
        "name",
    )
    /**
     * One Long adapter serves both id and kilo_bitrate, and the String adapter below serves both
     * key and name.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "key")

    override fun toString(): String =
        "GeneratedJsonAdapter(ContentQualityDto)"

    override fun fromJson(reader: JsonReader): ContentQualityDto {
        var id: Long? = null
        var key: String? = null
        var kiloBitrate: Long? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key is only caught
                // after the loop by missingProperty; a duplicated key keeps its last value.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> key = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("key", "key", reader)
                2 -> kiloBitrate = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("kiloBitrate", "kilo_bitrate", reader)
                3 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContentQualityDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            kiloBitrate = kiloBitrate ?: throw Util.missingProperty("kiloBitrate", "kilo_bitrate", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ContentQualityDto?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("kilo_bitrate")
        longAdapter.toJson(writer, value_.kiloBitrate)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
