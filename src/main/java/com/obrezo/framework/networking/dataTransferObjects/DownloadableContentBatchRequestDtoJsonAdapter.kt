/*
 * Converts DownloadableContentBatchRequestDto to and from JSON. Reading takes keys in any order
 * into nullable locals and builds the DTO once the object ends. The target duration and the
 * cached-ID set are required. The channel and playlist IDs are optional and stay null when they
 * are absent or null. Writing always emits all four keys, including the optional ones.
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
 * JSON Moshi adapter for [DownloadableContentBatchRequestDto].
 */
class DownloadableContentBatchRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DownloadableContentBatchRequestDto>() {

    /**
     * Positions 0 to 3 here match the when branches in fromJson.
     */
    private val options: Options =
        Options.of(
            "target_duration_seconds",
            "channel_id",
            "playlist_id",
            "cached_track_ids"
        )
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "targetDurationSeconds")
    /**
     * The boxed Long type lets a JSON null read back as null instead of failing; this adapter is
     * shared by channel_id and playlist_id.
     */
    private val longNullableAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "channelId")
    /**
     * The generic element type must be the boxed Long, and duplicate IDs in the array collapse
     * because the result is a Set.
     */
    private val setAdapter: JsonAdapter<Set<Long>> =
        moshi.adapter<Set<Long>>(Types.newParameterizedType(Set::class.java, Long::class.javaObjectType), emptySet(), "cachedTrackIds")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DownloadableContentBatchRequestDto {
        var targetDurationSeconds_ : Long? = null
        var channelId_ : Long? = null
        var playlistId_ : Long? = null
        var cachedTrackIds_ : Set<Long>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> targetDurationSeconds_ = longAdapter.fromJson(reader) ?: throw unexpectedNull("targetDurationSeconds", "target_duration_seconds", reader)
                // There is no null check, so a null or absent channel_id leaves the property null.
                1 -> channelId_ = longNullableAdapter.fromJson(reader)
                2 -> playlistId_ = longNullableAdapter.fromJson(reader)
                3 -> cachedTrackIds_ = setAdapter.fromJson(reader) ?: throw unexpectedNull("cachedTrackIds", "cached_track_ids", reader)
                -1 -> {
                        // An unrecognised key is consumed name first, then value, so the loop can
                        // move on.
                        reader.skipName()
                        reader.skipValue()
                    }
            }
        }
        reader.endObject()

        // Only targetDurationSeconds and cachedTrackIds can throw missingProperty; the two IDs
        // pass through as read.
        val entity = DownloadableContentBatchRequestDto(
            targetDurationSeconds = targetDurationSeconds_ ?: throw missingProperty("targetDurationSeconds", "target_duration_seconds", reader),
            channelId = channelId_,
            playlistId = playlistId_,
            cachedTrackIds = cachedTrackIds_ ?: throw missingProperty("cachedTrackIds", "cached_track_ids", reader)
        )

        return entity
    }

    override fun toJson(writer: JsonWriter, value: DownloadableContentBatchRequestDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("target_duration_seconds")
            longAdapter.toJson(writer, value.targetDurationSeconds)
            writer.name("channel_id")
            // A null ID is handed to the nullable adapter, and the key is still written.
            longNullableAdapter.toJson(writer, value.channelId)
            writer.name("playlist_id")
            longNullableAdapter.toJson(writer, value.playlistId)
            writer.name("cached_track_ids")
            setAdapter.toJson(writer, value.cachedTrackIds)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 56 equals 21 for the prefix plus 34 for the class name plus 1 for the closing
        // parenthesis.
        return buildString(56) {
            append("GeneratedJsonAdapter(")
            append("DownloadableContentBatchRequestDto")
            append(')')
        }
    }
}
