/*
 * Turns an episode JSON object into an EpisodeDto and back. fromJson routes each member by its
 * index in options to the adapter for its type, keeps the last value of a repeated name and builds
 * the DTO after the closing brace; toJson writes all six members in the order of options.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import com.squareup.moshi.internal.Util

/**
 * Reads and writes EpisodeDto (Moshi finds it by name from the JsonClass annotation). Only id is
 * required.
 */
class EpisodeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EpisodeDto>() {
    /**
     * The when branches 0 to 5 in fromJson follow this order, so the two must change together.
     */
    private val options = JsonReader.Options.of("id", "slug", "name", "start_at", "end_at", "tracks")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * Declared nullable and shared by slug, name, start_at and end_at, so each of the four takes a
     * JSON null as null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "slug")

    /**
     * A parameterized List of OnlineTrackDto, since the List class literal alone gives Moshi no
     * element type.
     */
    private val tracksAdapter: JsonAdapter<List<OnlineTrackDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, OnlineTrackDto::class.java), emptySet(), "tracks")

    override fun toString(): String = "GeneratedJsonAdapter(EpisodeDto)"

    override fun fromJson(reader: JsonReader): EpisodeDto {
        var id: Long? = null
        var slug: String? = null
        var name: String? = null
        var startAt: String? = null
        var endAt: String? = null
        var tracks: List<OnlineTrackDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails here with a JsonDataException; an absent id fails only
                // at the end through missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> slug = stringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader)
                3 -> startAt = stringAdapter.fromJson(reader)
                4 -> endAt = stringAdapter.fromJson(reader)
                5 -> tracks = tracksAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Members never seen stay null, so {"id": 7} gives an EpisodeDto with id 7 and every other
        // field null, while {} throws.
        return EpisodeDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug,
            name = name,
            startAt = startAt,
            endAt = endAt,
            tracks = tracks
        )
    }

    override fun toJson(writer: JsonWriter, value_: EpisodeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("start_at")
        stringAdapter.toJson(writer, value_.startAt)
        writer.name("end_at")
        stringAdapter.toJson(writer, value_.endAt)
        writer.name("tracks")
        tracksAdapter.toJson(writer, value_.tracks)
        writer.endObject()
    }
}
