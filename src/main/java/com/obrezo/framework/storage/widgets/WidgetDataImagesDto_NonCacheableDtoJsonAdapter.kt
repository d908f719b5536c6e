/*
 * Converts NonCacheableDto to and from a JSON object whose only known name is images, a map from
 * string to string. Unknown names are skipped. Because images is optional, an empty object {}
 * reads as a NonCacheableDto whose images is null.
 */
package com.obrezo.framework.storage.widgets

import com.obrezo.framework.storage.widgets.WidgetDataImagesDto.NonCacheableDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class WidgetDataImagesDto_NonCacheableDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<NonCacheableDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("images")

    /**
     * The adapter is typed as a nullable map because images may be null both when it is read and
     * when it is written.
     */
    private val imagesAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java,
            ),
            emptySet(),
            "images",
        )

    override fun fromJson(reader: JsonReader): NonCacheableDto {
        var images: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated images name overwrites the earlier value, so the last one wins.
                0 -> images = imagesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NonCacheableDto(
            images = images,
        )
    }

    override fun toJson(writer: JsonWriter, value_: NonCacheableDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("images")
        // Unlike fromJson, which can leave images unset, toJson always writes the images name and
        // passes a null value on to imagesAdapter.
        imagesAdapter.toJson(writer, value_.images)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WidgetDataImagesDto.NonCacheableDto)"
}
