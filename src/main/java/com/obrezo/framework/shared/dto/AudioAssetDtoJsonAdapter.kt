/*
 * A Moshi adapter that converts AudioAssetDto to and from a JSON object with keys size and url.
 * fromJson scans the object, matching keys by their index in the options table. Unknown keys and
 * their values are skipped. Absent keys leave the nullable fields null. toJson writes both keys in
 * a fixed order.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AudioAssetDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AudioAssetDto>() {
    /**
     * The position of each name gives the index matched in fromJson: 0 for size and 1 for url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("size", "url")

    private val sizeAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

    private val urlAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AudioAssetDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AudioAssetDto {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        var size: Long? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> size = sizeAdapter.fromJson(reader)
                1 -> url = urlAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments keep the mapping correct even though the order differs from the
        // constructor.
        return AudioAssetDto(
            url = url,
            size = size,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AudioAssetDto?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        sizeAdapter.toJson(writer, value.size)
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
