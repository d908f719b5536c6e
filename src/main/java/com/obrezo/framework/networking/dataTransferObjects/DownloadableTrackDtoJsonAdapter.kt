/*
 * Converts DownloadableTrackDto to and from JSON. fromJson reads keys in any order into nullable
 * locals and skips unknown keys. Only after the object closes does it check that id,
 * duration_seconds, content_url and content_size_bytes were present. artist, title, image_url and
 * content_expiry may be absent or null. toJson writes all eight keys in a fixed order and passes
 * nullable values straight to the adapters.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JSON Moshi adapter for [DownloadableTrackDto].
 */
class DownloadableTrackDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DownloadableTrackDto>() {

    /**
     * The index in this list is the branch number in fromJson, 0 for id through 7 for
     * content_expiry.
     */
    private val options: Options =
        Options.of(
            "id",
            "artist",
            "title",
            "duration_seconds",
            "image_url",
            "content_url",
            "content_size_bytes",
            "content_expiry"
        )
    /**
     * Shared by the required Long fields id and content_size_bytes.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "id")
    /**
     * Used for the optional artist, title and image_url fields, whose null results are stored
     * without a check.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "artist")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "durationSeconds")
    /**
     * A separate adapter for the required content_url, whose null result does fail.
     */
    private val contentUrlAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "contentUrl")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "contentExpiry")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DownloadableTrackDto {
        // Each local stays null until its key is seen, and a repeated key overwrites the earlier
        // value.
        var id_ : Long? = null
        var artist_: String? = null
        var title_: String? = null
        var durationSeconds_: Int? = null
        var image_url_: String? = null
        var content_url_: String? = null
        var contentSizeBytes_ : Long? = null
        var contentExpiry_: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An object with an extra key such as genre takes the -1 branch, and that key is
            // skipped without affecting the result.
            when (reader.selectName(options)) {
                0 -> id_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> artist_ = stringAdapter.fromJson(reader)
                2 -> title_ = stringAdapter.fromJson(reader)
                3 -> durationSeconds_ = intAdapter.fromJson(reader) ?: throw unexpectedNull("durationSeconds", "duration_seconds", reader)
                4 -> image_url_ = stringAdapter.fromJson(reader)
                // A content_url that is present but null fails here with unexpectedNull; an absent
                // one fails later with missingProperty.
                5 -> content_url_ = contentUrlAdapter.fromJson(reader) ?: throw unexpectedNull("contentUrl", "content_url", reader)
                6 -> contentSizeBytes_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("contentSizeBytes", "content_size_bytes", reader)
                // content_expiry stays null when absent or null, which lets toTrack fall back to
                // the URL's exp parameter.
                7 -> contentExpiry_ = nullableLongAdapter.fromJson(reader)
                -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
            }
        }
        reader.endObject()

        // Absence is detected during construction, so the error comes only after the full object
        // has been read.
        val entity = DownloadableTrackDto(
            id = id_ ?: throw missingProperty("id", "id", reader),
            artist = artist_,
            title = title_,
            durationSeconds = durationSeconds_ ?: throw missingProperty("durationSeconds", "duration_seconds", reader),
            imageUrl = image_url_,
            contentUrl = content_url_ ?: throw missingProperty("contentUrl", "content_url", reader),
            contentSizeBytes = contentSizeBytes_ ?: throw missingProperty("contentSizeBytes", "content_size_bytes", reader),
            contentExpiry = contentExpiry_
        )

        return entity
    }

    override fun toJson(writer: JsonWriter, value: DownloadableTrackDto?) {
        // Nullable values must go through nullSafe(); otherwise this throws before anything is
        // written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            longAdapter.toJson(writer, value.id)
            writer.name("artist")
            stringAdapter.toJson(writer, value.artist)
            writer.name("title")
            stringAdapter.toJson(writer, value.title)
            writer.name("duration_seconds")
            intAdapter.toJson(writer, value.durationSeconds)
            writer.name("image_url")
            stringAdapter.toJson(writer, value.imageUrl)
            writer.name("content_url")
            contentUrlAdapter.toJson(writer, value.contentUrl)
            writer.name("content_size_bytes")
            longAdapter.toJson(writer, value.contentSizeBytes)
            writer.name("content_expiry")
            nullableLongAdapter.toJson(writer, value.contentExpiry)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 42 is the exact length: a 21-character prefix, a 20-character class name and the closing
        // parenthesis.
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("DownloadableTrackDto")
            append(')')
        }
    }
}
