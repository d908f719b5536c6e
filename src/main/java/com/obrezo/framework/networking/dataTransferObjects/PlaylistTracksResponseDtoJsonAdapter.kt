/*
 * Reads and writes PlaylistTracksResponseDto as a JSON object with two required members:
 * "last_tracks" for the Boolean flag and "tracks" for the OnlineTrackDto list. Each member is
 * parsed by its own Moshi adapter into a nullable local. A null result fails at once, and a
 * missing member fails after the closing brace. Unknown members are skipped, and writing emits
 * last_tracks then tracks.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistTracksResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaylistTracksResponseDto>() {
    /**
     * Index 0 is "last_tracks" and index 1 is "tracks". This order, not the constructor order,
     * drives the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("last_tracks", "tracks")

    /**
     * Requested with the primitive boolean type, matching the non-null lastTracks property.
     */
    private val lastTracksAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "lastTracks",
    )

    private val tracksAdapter: JsonAdapter<List<OnlineTrackDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            OnlineTrackDto::class.java,
        ),
        emptySet(),
        "tracks",
    )

    override fun fromJson(reader: JsonReader): PlaylistTracksResponseDto {
        var lastTracks: Boolean? = null
        var tracks: List<OnlineTrackDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    lastTracks = lastTracksAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastTracks",
                        "last_tracks",
                        reader,
                    )
                }
                1 -> {
                    // A "tracks": null value fails here with an unexpected-null error rather than
                    // producing an empty list.
                    tracks = tracksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tracks",
                        "tracks", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"tracks":[]} gives tracks an empty list but leaves lastTracks null.
        // Construction therefore fails as a missing "last_tracks" property, which is evaluated
        // before tracks.
        return PlaylistTracksResponseDto(
            lastTracks = lastTracks ?: throw Util.missingProperty(
                "lastTracks",
                "last_tracks",
                reader,
            ),
            tracks = tracks ?: throw Util.missingProperty("tracks", "tracks", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaylistTracksResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("last_tracks")
        lastTracksAdapter.toJson(writer, value.lastTracks)
        writer.name("tracks")
        tracksAdapter.toJson(writer, value.tracks)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PlaylistTracksResponseDto)"
}
