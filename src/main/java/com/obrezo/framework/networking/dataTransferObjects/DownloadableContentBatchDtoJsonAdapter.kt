/*
 * Converts DownloadableContentBatchDto to and from JSON, mapping each snake_case key to its
 * property. Reading walks the object once and stores each recognised key in a nullable local. The
 * DTO is built only after the object closes, so a missing key is reported after the whole object
 * has been consumed. Writing emits all four keys in a fixed order. Track entries are handed to
 * whatever adapter the Moshi instance supplies for a list of DownloadableTrackDto.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JSON Moshi adapter for [DownloadableContentBatchDto].
 */
class DownloadableContentBatchDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DownloadableContentBatchDto>() {

    /**
     * Index order here fixes the when branches in fromJson, 0 for total_duration_seconds through 3
     * for tracks, so reordering the names breaks the mapping.
     */
    private val options: Options =
        Options.of(
            "total_duration_seconds",
            "duration_seconds",
            "content_size_bytes",
            "tracks"
        )
    /**
     * Shared by both duration fields, not only the one named here.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "serverAvailableDurationSeconds")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "batchFileSizeBytes")
    private val tracksAdapter: JsonAdapter<List<DownloadableTrackDto>> =
        moshi.adapter<List<DownloadableTrackDto>>(Types.newParameterizedType(List::class.java, DownloadableTrackDto::class.java), emptySet(), "tracks")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DownloadableContentBatchDto {
        // Null means the key has not been seen yet; a key that appears twice keeps its last value.
        var serverAvailableDurationSeconds_ : Int? = null
        var batchTotalDurationSeconds_ : Int? = null
        var batchFileSizeBytes_ : Long? = null
        var tracks_: List<DownloadableTrackDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for keys not in options, such as an added server field, and
            // those are skipped with their value instead of failing.
            when (reader.selectName(options)) {
                // A key that is present with a null value fails at once via unexpectedNull, which
                // names both the property and the JSON key.
                0 -> serverAvailableDurationSeconds_ = intAdapter.fromJson(reader) ?: throw unexpectedNull("serverAvailableDurationSeconds", "total_duration_seconds", reader)
                1 -> batchTotalDurationSeconds_ = intAdapter.fromJson(reader) ?: throw unexpectedNull("batchTotalDurationSeconds", "duration_seconds", reader)
                2 -> batchFileSizeBytes_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("batchFileSizeBytes", "content_size_bytes", reader)
                3 -> tracks_ = tracksAdapter.fromJson(reader) ?: throw unexpectedNull("tracks", "tracks", reader)
                -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
            }
        }
        reader.endObject()

        // Every batch field is non-null, so any key absent from the object raises missingProperty
        // here.
        val entity = DownloadableContentBatchDto(
            serverAvailableDurationSeconds = serverAvailableDurationSeconds_ ?: throw missingProperty("serverAvailableDurationSeconds", "total_duration_seconds", reader),
            batchTotalDurationSeconds = batchTotalDurationSeconds_ ?: throw missingProperty("batchTotalDurationSeconds", "duration_seconds", reader),
            batchFileSizeBytes = batchFileSizeBytes_ ?: throw missingProperty("batchFileSizeBytes", "content_size_bytes", reader),
            tracks = tracks_ ?: throw missingProperty("tracks", "tracks", reader)
        )

        return entity
    }

    override fun toJson(writer: JsonWriter, value: DownloadableContentBatchDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("total_duration_seconds")
            intAdapter.toJson(writer, value.serverAvailableDurationSeconds)
            writer.name("duration_seconds")
            intAdapter.toJson(writer, value.batchTotalDurationSeconds)
            writer.name("content_size_bytes")
            longAdapter.toJson(writer, value.batchFileSizeBytes)
            writer.name("tracks")
            tracksAdapter.toJson(writer, value.tracks)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity 49 is the exact length: 21 for the prefix, 27 for the class name, 1 for the
        // parenthesis.
        return buildString(49) {
            append("GeneratedJsonAdapter(")
            append("DownloadableContentBatchDto")
            append(')')
        }
    }
}
