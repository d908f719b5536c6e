/*
 * Converts CacheableDto to and from a JSON object with two names: images, a map from string to
 * string, and cacheableImageType. Reading accepts the names in any order, skips unknown names, and
 * requires cacheableImageType, while images may be absent. Writing emits images first, then
 * cacheableImageType. Each field is read and written by its own adapter, taken from the given
 * Moshi once at construction.
 */
package com.obrezo.framework.storage.widgets

import app.channel.state.CacheableImageType
import com.obrezo.framework.storage.widgets.WidgetDataImagesDto.CacheableDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class WidgetDataImagesDto_CacheableDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<CacheableDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("images", "cacheableImageType")

    private val imagesAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java,
            ),
            emptySet(),
            "images",
        )

    private val cacheableImageTypeAdapter: JsonAdapter<CacheableImageType> =
        moshi.adapter(CacheableImageType::class.java, emptySet(), "cacheableImageType")

    override fun fromJson(reader: JsonReader): CacheableDto {
        var images: Map<String, String>? = null
        var cacheableImageType: CacheableImageType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's position in options, 0 for images and 1 for
            // cacheableImageType, or -1 for a name not listed. If a name appears twice, its last
            // value is kept.
            when (reader.selectName(options)) {
                0 -> images = imagesAdapter.fromJson(reader)
                1 -> cacheableImageType = cacheableImageTypeAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "cacheableImageType",
                        "cacheableImageType",
                        reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the value that follows the unknown name, which leaves the
                    // reader at the next name or at the end of the object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"images":{}} the loop leaves cacheableImageType null, so missingProperty throws
        // here. A JSON null for cacheableImageType throws earlier, through unexpectedNull.
        return CacheableDto(
            images = images,
            cacheableImageType = cacheableImageType
                ?: throw missingProperty(
                    "cacheableImageType",
                    "cacheableImageType",
                    reader,
                ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CacheableDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("cacheableImageType")
        cacheableImageTypeAdapter.toJson(writer, value_.cacheableImageType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WidgetDataImagesDto.CacheableDto)"
}
