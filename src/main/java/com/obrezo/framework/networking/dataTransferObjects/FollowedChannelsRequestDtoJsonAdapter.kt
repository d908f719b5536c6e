/*
 * Converts FollowedChannelsRequestDto to and from a JSON object whose favorites array holds
 * FollowedChannelDto entries. The list adapter is requested from Moshi for a parameterized list
 * type. Each element is therefore handled by whatever adapter Moshi has for FollowedChannelDto. A
 * null or missing favorites value throws while reading.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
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
public class FollowedChannelsRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FollowedChannelsRequestDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("favorites")

    /**
     * MutableList::class.java is the same java.util.List class at runtime, so this type matches
     * the List<FollowedChannelDto> property.
     */
    private val listAdapter: JsonAdapter<List<FollowedChannelDto>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            FollowedChannelDto::class.java), emptySet(), "followedChannels")


    override fun fromJson(reader: JsonReader): FollowedChannelsRequestDto {
        var followedChannels: List<FollowedChannelDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An empty array is accepted and gives an empty list. Only a JSON null throws
                // here.
                0 -> followedChannels = listAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("followedChannels", "favorites", reader)
            }
        }
        reader.endObject()
        return FollowedChannelsRequestDto(
            followedChannels = followedChannels ?: throw
                Util.missingProperty("followedChannels", "favorites", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FollowedChannelsRequestDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("favorites")
        // The Kotlin property followedChannels is written under the JSON name favorites, mirroring
        // the read side.
        listAdapter.toJson(writer, value.followedChannels)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FollowedChannelsRequestDto)"
}
