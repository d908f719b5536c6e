/*
 * Converts between TrackVotesDto and its JSON object, whose four fields are read into local slots
 * in any order and checked together once the object closes. The two counts share one int adapter
 * and the two bloom filters share one filter adapter, and toJson reuses them to write the fields
 * back in the order up, down, up_filter, down_filter.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes TrackVotesDto (Moshi finds it by name from the JsonClass annotation). Every
 * field is required.
 */
class TrackVotesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TrackVotesDto>() {
    /**
     * The position in this list is the case number selectName returns below: up 0, down 1,
     * up_filter 2, down_filter 3.
     */
    private val options = JsonReader.Options.of("up", "down", "up_filter", "down_filter")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "up")

    private val filterAdapter: JsonAdapter<BloomFilterDto> = moshi.adapter(BloomFilterDto::class.java, emptySet(), "upFilter")

    override fun toString(): String = "GeneratedJsonAdapter(TrackVotesDto)"

    override fun fromJson(reader: JsonReader): TrackVotesDto {
        var up: Int? = null
        var down: Int? = null
        var upFilter: BloomFilterDto? = null
        var downFilter: BloomFilterDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A known key fills its slot, a repeated key overwrites it, and a null value throws at
            // once for that field.
            when (reader.selectName(options)) {
                0 -> up = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("up", "up", reader)
                1 -> down = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("down", "down", reader)
                2 -> upFilter = filterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upFilter", "up_filter", reader)
                3 -> downFilter = filterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downFilter", "down_filter", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in declaration order, so an object holding only up_filter reports up
        // as the missing property.
        return TrackVotesDto(
            up = up ?: throw Util.missingProperty("up", "up", reader),
            down = down ?: throw Util.missingProperty("down", "down", reader),
            upFilter = upFilter ?: throw Util.missingProperty("upFilter", "up_filter", reader),
            downFilter = downFilter ?: throw Util.missingProperty("downFilter", "down_filter", reader)
        )
    }

    /**
     * A null DTO is refused here rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TrackVotesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("up")
        intAdapter.toJson(writer, value_.up)
        writer.name("down")
        intAdapter.toJson(writer, value_.down)
        writer.name("up_filter")
        filterAdapter.toJson(writer, value_.upFilter)
        writer.name("down_filter")
        filterAdapter.toJson(writer, value_.downFilter)
        writer.endObject()
    }
}
