/*
 * Converts CuratorDto to and from a JSON object with Moshi. fromJson matches each key against the
 * options table, reads its value with the adapter for its type, and keeps it in a local. Seven of
 * the eight properties are required, so a null value fails inside the loop and an absent key fails
 * after endObject. Only images may be absent or null. toJson writes all eight properties in the
 * table's order under the same JSON names.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

class CuratorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CuratorDto>() {
    /**
     * selectName returns the index of the matched name, so play_count is 5 and playlists_count is
     * 6 in the when below; a name and its branch must move together.
     */
    private val options: Options = Options.of(
        "id",
        "slug",
        "name",
        "bio",
        "official",
        "play_count",
        "playlists_count",
        "images"
    )
    /**
     * One adapter per type is shared: idAdapter reads id and both counts, and stringAdapter reads
     * slug, name and bio.
     */
    private val idAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "slug")
    /**
     * This uses the primitive boolean type, since official has no nullable form in CuratorDto.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "official")
    private val imagesAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            ),
            emptySet(),
            "images"
        )

    /**
     * Produces the same GeneratedJsonAdapter(CuratorDto) form as the other adapters; 32 is only
     * the builder's starting capacity.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CuratorDto").append(')')
    }

    override fun fromJson(reader: JsonReader): CuratorDto {
        reader.beginObject()

        var id: Long? = null
        var slug: String? = null
        var name: String? = null
        var bio: String? = null
        var official: Boolean? = null
        var playCount: Long? = null
        var playlistsCount: Long? = null
        var images: Map<String, String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    slug = stringAdapter.fromJson(reader)
                    if (slug == null) {
                        throw Util.unexpectedNull("slug", "slug", reader)
                    }
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                3 -> {
                    bio = stringAdapter.fromJson(reader)
                    if (bio == null) {
                        throw Util.unexpectedNull("bio", "bio", reader)
                    }
                }
                4 -> {
                    official = booleanAdapter.fromJson(reader)
                    if (official == null) {
                        throw Util.unexpectedNull("official", "official", reader)
                    }
                }
                // The error names both the Kotlin property and its JSON key, here playCount and
                // play_count, so a failing payload can be traced from either side.
                5 -> {
                    playCount = idAdapter.fromJson(reader)
                    if (playCount == null) {
                        throw Util.unexpectedNull("playCount", "play_count", reader)
                    }
                }
                6 -> {
                    playlistsCount = idAdapter.fromJson(reader)
                    if (playlistsCount == null) {
                        throw Util.unexpectedNull("playlistsCount", "playlists_count", reader)
                    }
                }
                // images is nullable, so a JSON null leaves it null with no error, the same as a
                // missing key.
                7 -> images = imagesAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is consumed, name and value together, so the next hasNext and
                    // selectName read the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // These checks run after endObject so keys may arrive in any order. For example, an object
        // with every key except bio passes the loop and throws here, naming bio as missing.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }

        if (slug == null) {
            throw Util.missingProperty("slug", "slug", reader)
        }

        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }

        if (bio == null) {
            throw Util.missingProperty("bio", "bio", reader)
        }

        if (official == null) {
            throw Util.missingProperty("official", "official", reader)
        }

        if (playCount == null) {
            throw Util.missingProperty("playCount", "play_count", reader)
        }

        if (playlistsCount == null) {
            throw Util.missingProperty("playlistsCount", "playlists_count", reader)
        }

        return CuratorDto(
            id,
            slug,
            name,
            bio,
            official,
            playCount,
            playlistsCount,
            images
        )
    }

    /**
     * images is written even when null, and the writer's serializeNulls setting decides whether it
     * appears; a null CuratorDto itself is rejected below.
     */
    override fun toJson(writer: JsonWriter, value_: CuratorDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("bio")
        stringAdapter.toJson(writer, value_.bio)
        writer.name("official")
        booleanAdapter.toJson(writer, value_.official)
        writer.name("play_count")
        idAdapter.toJson(writer, value_.playCount)
        writer.name("playlists_count")
        idAdapter.toJson(writer, value_.playlistsCount)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.endObject()
    }
}
