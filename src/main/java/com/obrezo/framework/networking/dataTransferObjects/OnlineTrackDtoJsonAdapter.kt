/*
 * Converts OnlineTrackDto to and from a flat JSON object. The constructor resolves one delegate
 * adapter per value type from the given Moshi. fromJson matches each key against the options
 * table, gathers values into locals and builds the DTO only after the object closes. toJson writes
 * all ten keys in a fixed order. id is the only field that can fail for being null or absent.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.obrezo.framework.shared.dto.ArtistDto
import com.obrezo.framework.shared.dto.ContentDto
import com.obrezo.framework.shared.dto.TrackVotesDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OnlineTrackDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OnlineTrackDto>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must follow the same order. Inserting a key shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "length", "display_title", "display_artist", "mix", "content_accessibility", "content", "votes", "artist", "images")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * The boxed Int type lets a JSON null read as null. The same adapter also serves
     * content_accessibility.
     */
    private val lengthSecondsAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "lengthSeconds")

    /**
     * One nullable String adapter is shared by display_title and display_artist.
     */
    private val displayTitleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "displayTitle")

    private val mixAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "mix")

    private val contentAdapter: JsonAdapter<ContentDto?> = moshi.adapter(ContentDto::class.java, emptySet(), "content")

    private val votesAdapter: JsonAdapter<TrackVotesDto?> = moshi.adapter(TrackVotesDto::class.java, emptySet(), "votes")

    private val artistAdapter: JsonAdapter<ArtistDto?> = moshi.adapter(ArtistDto::class.java, emptySet(), "artist")

    /**
     * Built as the parameterized type Map<String, String>, so Moshi supplies a map adapter that
     * reads keys and values as strings.
     */
    private val imagesAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "images")

    /**
     * A field stays null if its key never appears, and a repeated key keeps its last value. For
     * example, {"id":7,"mix":true,"foo":[1]} skips foo and returns id 7, mix true and all other
     * fields null.
     */
    override fun fromJson(reader: JsonReader): OnlineTrackDto {
        var id: Long? = null
        var lengthSeconds: Int? = null
        var displayTitle: String? = null
        var displayArtist: String? = null
        var mix: Boolean? = null
        var contentAccessibility: Int? = null
        var content: ContentDto? = null
        var votes: TrackVotesDto? = null
        var artist: ArtistDto? = null
        var images: Map<String, String>? = null
        var options2 = reader
        options2.beginObject()
        while (options2.hasNext()) {
            // Returns the key's index in options, or -1 for a key not listed there.
            when (options2.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its whole value, nested content
                    // included, must be consumed before the next hasNext.
                    options2.skipName()
                    options2.skipValue()
                }
                // An explicit null for id fails here, and the error names both the Kotlin property
                // and the JSON key.
                0 -> id = idAdapter.fromJson(options2) ?: throw Util.unexpectedNull("id", "id", options2)
                1 -> lengthSeconds = lengthSecondsAdapter.fromJson(options2)
                2 -> displayTitle = displayTitleAdapter.fromJson(options2)
                3 -> displayArtist = displayTitleAdapter.fromJson(options2)
                4 -> mix = mixAdapter.fromJson(options2)
                5 -> contentAccessibility = lengthSecondsAdapter.fromJson(options2)
                6 -> content = contentAdapter.fromJson(options2)
                7 -> votes = votesAdapter.fromJson(options2)
                8 -> artist = artistAdapter.fromJson(options2)
                9 -> images = imagesAdapter.fromJson(options2)
            }
        }
        options2.endObject()
        // A missing id is detected only here, after the whole object has been read, and it raises
        // a missing-property error rather than an unexpected-null one.
        return OnlineTrackDto(
            id = id ?: throw Util.missingProperty("id", "id", options2),
            lengthSeconds = lengthSeconds,
            displayTitle = displayTitle,
            displayArtist = displayArtist,
            mix = mix,
            contentAccessibility = contentAccessibility,
            content = content,
            votes = votes,
            artist = artist,
            images = images
        )
    }

    /**
     * Every key is written even when its value is null. Whether a null pair reaches the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: OnlineTrackDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        var writer2 = writer
        writer2.beginObject()
        writer2.name("id")
        idAdapter.toJson(writer2, value_.id)
        writer2.name("length")
        lengthSecondsAdapter.toJson(writer2, value_.lengthSeconds)
        writer2.name("display_title")
        displayTitleAdapter.toJson(writer2, value_.displayTitle)
        writer2.name("display_artist")
        displayTitleAdapter.toJson(writer2, value_.displayArtist)
        writer2.name("mix")
        mixAdapter.toJson(writer2, value_.mix)
        writer2.name("content_accessibility")
        lengthSecondsAdapter.toJson(writer2, value_.contentAccessibility)
        writer2.name("content")
        contentAdapter.toJson(writer2, value_.content)
        writer2.name("votes")
        votesAdapter.toJson(writer2, value_.votes)
        writer2.name("artist")
        artistAdapter.toJson(writer2, value_.artist)
        writer2.name("images")
        imagesAdapter.toJson(writer2, value_.images)
        writer2.endObject()
    }

    /**
     * Returns a fixed label naming the target type, not any field values.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(OnlineTrackDto)"
    }
}
