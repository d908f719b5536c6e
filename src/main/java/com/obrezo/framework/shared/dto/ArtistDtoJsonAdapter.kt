/*
 * A Moshi adapter that converts ArtistDto to and from a JSON object with keys id, name and
 * bio_short. fromJson matches each key against the options table by index and hands the value to
 * the Long adapter or the shared String adapter. It builds the DTO once the object closes. toJson
 * writes all three keys in a fixed order.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ArtistDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArtistDto>() {
    /**
     * The order of these names fixes the indices 0 to 2 matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "bio_short")

    private val idAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * This single String adapter serves both name and bio_short.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ArtistDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ArtistDto {
        // Every property is nullable, so keys absent from the input stay null. A repeated key
        // keeps its last value.
        var id: Long? = null
        var name: String? = null
        var shortBiography: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options. That branch must skip both the
            // name and its value to keep the reader in step.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> shortBiography = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ArtistDto(
            id = id,
            name = name,
            shortBiography = shortBiography
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ArtistDto?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, and each value goes through the
        // adapter for its type.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("bio_short")
        stringAdapter.toJson(writer, value.shortBiography)
        writer.endObject()
    }
}
