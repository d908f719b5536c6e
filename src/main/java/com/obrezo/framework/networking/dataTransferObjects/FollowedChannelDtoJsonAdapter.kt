/*
 * Converts FollowedChannelDto to and from a JSON object holding two required Long fields,
 * channel_id and position. Reading accepts keys in any order and skips others, but throws if
 * either field is null or absent. Writing emits both fields in a fixed order, and one Long adapter
 * is shared by both.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST",
    "DEPRECATION",
    "UNUSED_ANONYMOUS_PARAMETER",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "PrivatePropertyName",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantBackticks"
)
public class FollowedChannelDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FollowedChannelDto>() {
    /**
     * Index 0 maps to channel_id and index 1 to position in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channel_id", "position")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "channelId")


    override fun fromJson(reader: JsonReader): FollowedChannelDto {
        // Nullable Long locals record whether each key was seen. A real value of 0 still counts as
        // a present, non-null entry.
        var channelId: Long? = null
        var position: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws with both the Kotlin name and the JSON key, for example
                // channelId and channel_id.
                0 -> channelId = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("channelId", "channel_id", reader)
                1 -> position = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("position", "position", reader)
            }
        }
        reader.endObject()
        // Example: {"position":3} ends the loop with channelId null, so construction throws
        // missingProperty for channel_id.
        return FollowedChannelDto(
            channelId = channelId ?: throw Util.missingProperty("channelId", "channel_id", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader)
        )
    }

    override
            fun toJson(writer: JsonWriter, value: FollowedChannelDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("channel_id")
        longAdapter.toJson(writer, value.channelId)
        writer.name("position")
        longAdapter.toJson(writer, value.position)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FollowedChannelDto)"
}
