/*
 * Converts between SimilarChannelDto and a JSON object whose single field, similar_channel_id, is
 * a required long. fromJson reads names in any order, keeps the known one and skips the rest, and
 * builds the DTO only after the object closes; toJson writes that one field back under the same
 * name.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes SimilarChannelDto (Moshi finds it by name from the JsonClass annotation).
 */
class SimilarChannelDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SimilarChannelDto>() {
    private val options = JsonReader.Options.of("similar_channel_id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "similarChannelId")

    override fun toString(): String = "GeneratedJsonAdapter(SimilarChannelDto)"

    override fun fromJson(reader: JsonReader): SimilarChannelDto {
        var similarChannelId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> similarChannelId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("similarChannelId", "similar_channel_id", reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name is
                    // skipped before its value; for example {"x":[1],"similar_channel_id":5}
                    // yields id 5.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key fails here, after the object is closed, while an explicit null has already
        // failed inside the loop; if the key repeats, the last value wins.
        return SimilarChannelDto(
            similarChannelId ?: throw Util.missingProperty("similarChannelId", "similar_channel_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SimilarChannelDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("similar_channel_id")
        longAdapter.toJson(writer, value_.similarChannelId)
        writer.endObject()
    }
}
