/*
 * Reads and writes DraleLixDto as a JSON object by handing each property to a Moshi adapter that
 * is fetched once, in the constructor, from the supplied Moshi. fromJson stores each value in a
 * nullable local as it walks the object's keys, and builds the DTO only after endObject, so the
 * key order in the input does not matter. toJson emits all eight keys in a fixed order. The
 * position of each name in options must match the numbered branches in fromJson's when.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.obrezo.framework.shared.dto.EpisodeDto
import com.obrezo.framework.shared.dto.PlaylistDto

/**
 * Maps DraleLixDto to and from JSON. track_id, up, down and track are required and non-null.
 * channel_id, playlist_id, playlist and episode may be absent or null.
 */
class DraleLixDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DraleLixDto>() {
    /**
     * Indexes 0 to 7 here are the branch numbers used in fromJson, so adding or reordering a name
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("track_id",
            "channel_id", "playlist_id", "playlist", "up", "down", "track", "episode")

    /**
     * Primitive long adapter for the required track_id; the last argument only labels the lookup.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "trackId")

    /**
     * Uses the boxed Long type so the adapter can yield null; the same adapter serves both
     * channel_id and playlist_id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "channelId")

    private val nullablePlaylistDtoAdapter: JsonAdapter<PlaylistDto?> =
            moshi.adapter(PlaylistDto::class.java, emptySet(), "playlist")

    /**
     * One Boolean adapter serves both up and down, even though it is labelled with "up".
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "up")

    private val onlineTrackDtoAdapter: JsonAdapter<OnlineTrackDto> =
            moshi.adapter(OnlineTrackDto::class.java, emptySet(), "track")

    private val nullableEpisodeDtoAdapter: JsonAdapter<EpisodeDto?> =
            moshi.adapter(EpisodeDto::class.java, emptySet(), "episode")

    override fun toString(): String = "GeneratedJsonAdapter(DraleLixDto)"

    override fun fromJson(reader: JsonReader): DraleLixDto {
        // Every local starts null so that, after the loop, an unseen key can be detected: required
        // ones then throw missingProperty and optional ones stay null.
        var trackId: Long? = null
        var channelId: Long? = null
        var playlistId: Long? = null
        var playlist: PlaylistDto? = null
        var up: Boolean? = null
        var down: Boolean? = null
        var track: OnlineTrackDto? = null
        var episode: EpisodeDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key; a repeated
            // key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    trackId = longAdapter.fromJson(reader)
                    // A key that is present but reads as null fails here with unexpectedNull,
                    // which is a different error from the missing-key check after the loop.
                    if (trackId == null) {
                        throw Util.unexpectedNull("trackId", "track_id", reader)
                    }
                }
                1 -> channelId = nullableLongAdapter.fromJson(reader)
                2 -> playlistId = nullableLongAdapter.fromJson(reader)
                3 -> playlist = nullablePlaylistDtoAdapter.fromJson(reader)
                4 -> {
                    up = booleanAdapter.fromJson(reader)
                    if (up == null) {
                        throw Util.unexpectedNull("up", "up", reader)
                    }
                }
                5 -> {
                    down = booleanAdapter.fromJson(reader)
                    if (down == null) {
                        throw Util.unexpectedNull("down", "down", reader)
                    }
                }
                6 -> {
                    track = onlineTrackDtoAdapter.fromJson(reader)
                    if (track == null) {
                        throw Util.unexpectedNull("track", "track", reader)
                    }
                }
                7 -> episode = nullableEpisodeDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped along with the name, so the next selectName starts
                    // at a key rather than at an unread value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"track_id":5,"up":true,"down":false,"track":{...}} builds a DTO with
        // channelId, playlistId, playlist and episode all null, while leaving out "down" throws
        // missingProperty for down.
        return DraleLixDto(
                trackId = trackId ?: throw Util.missingProperty("trackId", "track_id",
                        reader),
                channelId = channelId,
                playlistId = playlistId,
                playlist = playlist,
                up = up ?: throw Util.missingProperty("up", "up", reader),
                down = down ?: throw Util.missingProperty("down", "down", reader),
                track = track ?: throw Util.missingProperty("track", "track", reader),
                episode = episode
        )
    }

    override fun toJson(writer: JsonWriter, value: DraleLixDto?) {
        if (value == null) {
            // The adapter is not null-safe, so callers writing a possibly null DraleLixDto must
            // wrap it with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("track_id")
        longAdapter.toJson(writer, value.trackId)
        writer.name("channel_id")
        // Null properties are still passed to the writer, and its serializeNulls setting decides
        // whether the name and null pair appear in the output.
        nullableLongAdapter.toJson(writer, value.channelId)
        writer.name("playlist_id")
        nullableLongAdapter.toJson(writer, value.playlistId)
        writer.name("playlist")
        nullablePlaylistDtoAdapter.toJson(writer, value.playlist)
        writer.name("up")
        booleanAdapter.toJson(writer, value.up)
        writer.name("down")
        booleanAdapter.toJson(writer, value.down)
        writer.name("track")
        onlineTrackDtoAdapter.toJson(writer, value.track)
        writer.name("episode")
        nullableEpisodeDtoAdapter.toJson(writer, value.episode)
        writer.endObject()
    }
}
