/*
 * Converts ContentDto to and from JSON with Moshi. fromJson reads the keys assets, interactive,
 * length and offset into locals and builds the DTO once the object closes. toJson writes the four
 * properties back under those names. No property is required, so an empty object {} yields a
 * ContentDto whose fields are all null.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader.Options

class ContentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ContentDto>() {
    /**
     * The index order here matches the when branches in fromJson: assets is 0 and offset is 3.
     */
    private val options: Options = Options.of(
        "assets",
        "interactive",
        "length",
        "offset"
    )
    private val audioAssetsAdapter: JsonAdapter<List<AudioAssetDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AudioAssetDto::class.java),
            emptySet(),
            "audioAssets"
        )
    private val interactiveAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "interactive")
    /**
     * This adapter also reads and writes offset into playheadOffsetSeconds, since both properties
     * are Double?.
     */
    private val lengthAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "length")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContentDto)"
    }

    override fun fromJson(reader: JsonReader): ContentDto {
        reader.beginObject()
        var audioAssets: List<AudioAssetDto>? = null
        var interactive: Boolean? = null
        var length: Double? = null
        var playheadOffsetSeconds: Double? = null
        // A repeated key overwrites the earlier value, and an absent key and a JSON null both
        // leave the local null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> audioAssets = audioAssetsAdapter.fromJson(reader)
                1 -> interactive = interactiveAdapter.fromJson(reader)
                2 -> length = lengthAdapter.fromJson(reader)
                3 -> playheadOffsetSeconds = lengthAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped, name and value together, so the reader stays in
                    // step with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentDto(
            audioAssets = audioAssets,
            interactive = interactive,
            length = length,
            playheadOffsetSeconds = playheadOffsetSeconds,
        )
    }

    /**
     * Every property is written, even null ones; whether those nulls are emitted is set by the
     * writer's serializeNulls flag.
     */
    override fun toJson(writer: JsonWriter, value_: ContentDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assets")
        audioAssetsAdapter.toJson(writer, value_.audioAssets)
        writer.name("interactive")
        interactiveAdapter.toJson(writer, value_.interactive)
        writer.name("length")
        lengthAdapter.toJson(writer, value_.length)
        writer.name("offset")
        lengthAdapter.toJson(writer, value_.playheadOffsetSeconds)
        writer.endObject()
    }
}
